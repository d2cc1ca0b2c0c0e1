// Stand-in for the Oppo ad SDK: splash settings (the stand-in's blank splash uses none, so they are dropped).
package com.heytap.msp.mobad.api.params;

public class SplashAdParams {
	public static class Builder {
		public Builder setFetchTimeout(long fetchTimeout) {
			return this;
		}

		public Builder setTitle(String title) {
			return this;
		}

		public Builder setDesc(String desc) {
			return this;
		}

		public SplashAdParams build() {
			return new SplashAdParams();
		}
	}
}
