/*
 * Callback interface with two methods: one passes a phone number, the other a reset type, data key
 * and code.
 */
package it.qualebex.qualebex.ui.listener;

public interface ResetPasswordEventListener {

	void phoneUserGeneratedCode(String phoneNumber);

	void userCodeInserted(String resetType, String dataKey, String code);

}
