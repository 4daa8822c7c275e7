// Stand-in for the ad service's request builder, under the shrunk name that MainActivity uses:
// new f().a() builds the request that AdView.a takes.
package com.google.android.gms.ads;

public class f{

	public f a(){
		return this;
	}
}
