// Stand-in for the Oppo ad SDK: reward video settings (the stand-in loads at once, so they are dropped).
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {
	public static class Builder {
		public Builder setFetchTimeout(long fetchTimeout) {
			return this;
		}

		public RewardVideoAdParams build() {
			return new RewardVideoAdParams();
		}
	}
}
