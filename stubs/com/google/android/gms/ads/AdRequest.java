// Stand-in for the ad service's request and its builder: new AdRequest.Builder().build() makes
// the request that AdView.loadAd takes.
package com.google.android.gms.ads;

public class AdRequest{

	public static class Builder{

		public AdRequest build(){
			return new AdRequest();
		}
	}
}
