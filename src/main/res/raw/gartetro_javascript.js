/*
 * Replacement of the Gartetro consent (IAB TCF CMP) SDK's bundled script, which can't be had
 * here. CSWebViewDelegate puts it in front of every command it runs on the consent page
 * (gartetro_consent.html), so these helpers always exist.
 */
function sdk_injectStyle(css) {
	var style = document.getElementById('sdk_style');
	if (!style) {
		style = document.createElement('style');
		style.id = 'sdk_style';
		document.head.appendChild(style);
	}
	style.textContent = css;
}

/* preferences: the stored choice ({} when none); the flags: GartetroCMPConfig enableCustom, showOnlyCustom */
function sdk_setupPreferences(preferences, enableCustom, showOnlyCustom) {
	window.consentPage.setup(preferences || {}, enableCustom, showOnlyCustom);
}

/* sends every purpose granted as the user's preferences */
function sdk_getAllPreferences() {
	gartetro_sdk.emit('sdk_acceptPreferences', JSON.stringify(window.consentPage.choice(true)));
}

window.closeNotice = function () {
	gartetro_sdk.emit('sdk_noticeClosed');
};
