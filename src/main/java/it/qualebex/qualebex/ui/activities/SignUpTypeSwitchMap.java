/*
 * Maps each SignActivity.SignUpType ordinal to a fixed case number (EMAIL 1, MSISDN 2, FACEBOOK 3,
 * GOOGLE 4), so switches can branch on these numbers whatever the enum's order. The array is sized
 * to the enum's value count and filled once, when the class loads.
 */
package it.qualebex.qualebex.ui.activities;

public abstract class SignUpTypeSwitchMap
{
	public static final int [] $SwitchMap$it$qualebex$qualebex$ui$activities$SignActivity$SignUpType = new int [SignActivity.SignUpType.values().length];

	static
	{
		// Each entry is set in its own try, so a missing constant raises NoSuchFieldError and
		// skips only its own entry. Unset slots keep the value 0.
		try
		{
			$SwitchMap$it$qualebex$qualebex$ui$activities$SignActivity$SignUpType [SignActivity.SignUpType.EMAIL.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignore)
		{
		}

		try
		{
			$SwitchMap$it$qualebex$qualebex$ui$activities$SignActivity$SignUpType [SignActivity.SignUpType.MSISDN.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignore)
		{
		}

		try
		{
			$SwitchMap$it$qualebex$qualebex$ui$activities$SignActivity$SignUpType [SignActivity.SignUpType.FACEBOOK.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignore)
		{
		}

		try
		{
			$SwitchMap$it$qualebex$qualebex$ui$activities$SignActivity$SignUpType [SignActivity.SignUpType.GOOGLE.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignore)
		{
		}
	}
}
