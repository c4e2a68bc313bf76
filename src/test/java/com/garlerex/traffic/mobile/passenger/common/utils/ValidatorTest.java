/*
 * Validator.isMobile accepts 11 digits that start with 1, and rejects null, the empty string, 10
 * or 12 digits, another first digit, a letter and a trailing newline.
 */
package com.garlerex.traffic.mobile.passenger.common.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ValidatorTest {

    @Test
    public void mobileIsOneAndTenDigits() {
        assertTrue(Validator.isMobile("13800138000"));
        assertTrue(Validator.isMobile("19999999999"));
        assertFalse(Validator.isMobile(null));
        assertFalse(Validator.isMobile(""));
        assertFalse(Validator.isMobile("1380013800"));
        assertFalse(Validator.isMobile("138001380001"));
        assertFalse(Validator.isMobile("23800138000"));
        assertFalse(Validator.isMobile("1380013800a"));
        // A trailing newline must be rejected even though the digits before it are valid.
        assertFalse(Validator.isMobile("13800138000\n"));
    }
}
