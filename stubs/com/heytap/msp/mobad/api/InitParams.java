// Stand-in for the Oppo ad SDK: init settings (the stand-in has no debug mode, so they are dropped).
package com.heytap.msp.mobad.api;

public class InitParams {
	public static class Builder {
		public Builder setDebug(boolean debug) {
			return this;
		}

		public InitParams build() {
			return new InitParams();
		}
	}
}
