package it.qualebex.qualebex.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Validity checks for the sign-in and profile fields.
 */
public class RegexUtil {

    /**
     * At least 8 characters with at least one letter and one digit.
     */
    public static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d).{8,}$");

    /**
     * A phone number of 6 to 15 digits, spaces allowed between them.
     */
    public static final Pattern PHONE_NUMBER = Pattern.compile("^\\d(\\s?\\d){5,14}$");

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidPhoneNumber(String phone) {
        return phone != null && PHONE_NUMBER.matcher(phone.trim()).matches();
    }
}
