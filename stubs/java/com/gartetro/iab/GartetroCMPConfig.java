// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab;

/**
 * The options given to {@link GartetroCMP#initialize}. Build one with {@link Builder}.
 */
public class GartetroCMPConfig {

	public final boolean gdprEnabled;
	public final boolean forceConsent;
	public final boolean skipNoticeWhenOffline;
	public final boolean acceptIfDismissed;
	public final boolean preventDismissWhenLoaded;
	public final boolean enableCustom;
	public final boolean showOnlyCustom;
	// JSON options such as {"tcfVersion": 2}; may be null
	public final String jsonConfig;
	// CSS injected into the consent page; may be null
	public final String customStyle;

	private GartetroCMPConfig(Builder builder) {
		this.gdprEnabled = builder.gdprEnabled;
		this.forceConsent = builder.forceConsent;
		this.skipNoticeWhenOffline = builder.skipNoticeWhenOffline;
		this.acceptIfDismissed = builder.acceptIfDismissed;
		this.preventDismissWhenLoaded = builder.preventDismissWhenLoaded;
		this.enableCustom = builder.enableCustom;
		this.showOnlyCustom = builder.showOnlyCustom;
		this.jsonConfig = builder.jsonConfig;
		this.customStyle = builder.customStyle;
	}

	public boolean isGDPREnabled() {
		return gdprEnabled;
	}

	/** The notice is shown again, even after it was once shown, as long as no consent is stored. */
	public boolean isForceConsent() {
		return forceConsent;
	}

	/** The notice is only shown while a network is available. */
	public boolean getSkipNoticeWhenOffline() {
		return skipNoticeWhenOffline;
	}

	/** Dismissing the loaded notice counts as accepting it. */
	public boolean getAcceptIfDismissed() {
		return acceptIfDismissed;
	}

	/** The loaded notice can't be dismissed. */
	public boolean getPreventDismissWhenLoaded() {
		return preventDismissWhenLoaded;
	}

	/** The consent page also offers the publisher's own purposes. */
	public boolean getEnableCustom() {
		return enableCustom;
	}

	/** The consent page offers only the publisher's own purposes. */
	public boolean getShowOnlyCustom() {
		return showOnlyCustom;
	}

	public String getJsonConfig() {
		return jsonConfig;
	}

	public String getCustomStyle() {
		return customStyle;
	}

	@Override
	public String toString() {
		return "GartetroCMPConfig{gdprEnabled=" + gdprEnabled +
				", forceConsent=" + forceConsent +
				", skipNoticeWhenOffline=" + skipNoticeWhenOffline +
				", acceptIfDismissed=" + acceptIfDismissed +
				", preventDismissWhenLoaded=" + preventDismissWhenLoaded +
				", enableCustom=" + enableCustom +
				", showOnlyCustom=" + showOnlyCustom +
				", jsonConfig=" + jsonConfig +
				", customStyle=" + customStyle + "}";
	}

	public static class Builder {

		private boolean gdprEnabled;
		private boolean forceConsent;
		private boolean skipNoticeWhenOffline;
		private boolean acceptIfDismissed;
		private boolean preventDismissWhenLoaded;
		private boolean enableCustom;
		private boolean showOnlyCustom;
		private String jsonConfig;
		private String customStyle;

		public Builder setGdprEnabled(boolean gdprEnabled) {
			this.gdprEnabled = gdprEnabled;
			return this;
		}

		public Builder setForceConsent(boolean forceConsent) {
			this.forceConsent = forceConsent;
			return this;
		}

		public Builder setSkipNoticeWhenOffline(boolean skipNoticeWhenOffline) {
			this.skipNoticeWhenOffline = skipNoticeWhenOffline;
			return this;
		}

		public Builder setAcceptIfDismissed(boolean acceptIfDismissed) {
			this.acceptIfDismissed = acceptIfDismissed;
			return this;
		}

		public Builder setPreventDismissWhenLoaded(boolean preventDismissWhenLoaded) {
			this.preventDismissWhenLoaded = preventDismissWhenLoaded;
			return this;
		}

		public Builder setEnableCustom(boolean enableCustom) {
			this.enableCustom = enableCustom;
			return this;
		}

		public Builder setShowOnlyCustom(boolean showOnlyCustom) {
			this.showOnlyCustom = showOnlyCustom;
			return this;
		}

		public Builder setJsonConfig(String jsonConfig) {
			this.jsonConfig = jsonConfig;
			return this;
		}

		public Builder setCustomStyle(String customStyle) {
			this.customStyle = customStyle;
			return this;
		}

		public GartetroCMPConfig build() {
			return new GartetroCMPConfig(this);
		}

	}

}
