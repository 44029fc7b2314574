/*
 * Checks the phone-number helpers. isLandlineNumber accepts the 11-digit "138" number and rejects
 * one starting "128", a 10-digit one and an empty string. getHidePhoneNumber masks the middle of
 * an 11-digit number and leaves a short one unchanged.
 */
package com.fennovel.circle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneManagerUtilTest {

    @Test
    public void onlyElevenDigitMobileNumbersAreAccepted() {
        assertTrue(PhoneManagerUtil.isLandlineNumber("13812345678"));
        assertFalse(PhoneManagerUtil.isLandlineNumber("12812345678"));
        assertFalse(PhoneManagerUtil.isLandlineNumber("1381234567"));
        assertFalse(PhoneManagerUtil.isLandlineNumber(""));
    }

    @Test
    public void nicknameFallbackMasksTheMiddleDigits() {
        // The first three and last four digits stay; digits four to seven become asterisks.
        assertEquals("138****5678", PhoneManagerUtil.getHidePhoneNumber("13812345678"));
        assertEquals("12345", PhoneManagerUtil.getHidePhoneNumber("12345"));
    }
}
