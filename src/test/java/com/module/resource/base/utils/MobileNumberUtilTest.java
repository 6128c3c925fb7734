/*
 * Pins the states MobileNumberUtil's checks return: NULL for empty input, FALSE for malformed
 * input, RIGHT for valid input, and INIT for a number still being typed. isMobile reports through
 * a listener instead of a return value, so its test captures each state in a one-slot array.
 */
package com.module.resource.base.utils;

import static com.module.resource.base.utils.MobileNumberUtil.NumberState.FALSE;
import static com.module.resource.base.utils.MobileNumberUtil.NumberState.INIT;
import static com.module.resource.base.utils.MobileNumberUtil.NumberState.NULL;
import static com.module.resource.base.utils.MobileNumberUtil.NumberState.RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.module.resource.base.utils.MobileNumberUtil.NumberState;

import org.junit.Test;

/** The input rules the login, register, password and contract screens rest on. */
public class MobileNumberUtilTest {

    @Test
    public void mobileNumbers() {
        assertEquals(NULL, MobileNumberUtil.checkMobile(null));
        // Blank counts as empty, and the next RIGHT case shows that trailing spaces are trimmed
        // before matching.
        assertEquals(NULL, MobileNumberUtil.checkMobile("  "));
        assertEquals(RIGHT, MobileNumberUtil.checkMobile("13800138000"));
        assertEquals(RIGHT, MobileNumberUtil.checkMobile("19912345678 "));
        assertEquals(FALSE, MobileNumberUtil.checkMobile("12800138000"));  // no 12x networks
        assertEquals(FALSE, MobileNumberUtil.checkMobile("1380013800"));   // 10 digits
        assertEquals(FALSE, MobileNumberUtil.checkMobile("138001380001")); // 12 digits
        assertEquals(FALSE, MobileNumberUtil.checkMobile("1380013800a"));
    }

    @Test
    public void mobileWhileTypingIsUnfinishedNotWrong() {
        // A one-element array, because the lambda may only capture an effectively final variable
        // yet has to store the state.
        final NumberState[] seen = new NumberState[1];
        MobileNumberUtil.NumberListner listener = state -> seen[0] = state;
        // true marks input still being typed. A valid prefix gives INIT, the same prefix marked
        // finished gives FALSE, and a letter gives FALSE either way.
        MobileNumberUtil.isMobile("1380", true, listener);
        assertEquals(INIT, seen[0]);
        MobileNumberUtil.isMobile("1380", false, listener);
        assertEquals(FALSE, seen[0]);
        MobileNumberUtil.isMobile("138a", true, listener);
        assertEquals(FALSE, seen[0]);
        // Empty input gives NULL whatever the typing flag.
        MobileNumberUtil.isMobile("", false, listener);
        assertEquals(NULL, seen[0]);
        MobileNumberUtil.isMobile("13800138000", false, listener);
        assertEquals(RIGHT, seen[0]);
    }

    @Test
    public void loginPasswordNeedsSixCharacters() {
        assertEquals(NULL, MobileNumberUtil.checkLoginPass(""));
        assertEquals(FALSE, MobileNumberUtil.checkLoginPass("abc12"));
        assertEquals(RIGHT, MobileNumberUtil.checkLoginPass("abc123"));
    }

    @Test
    public void smsCodeIsSixDigits() {
        assertEquals(NULL, MobileNumberUtil.checkPhoneCode(null));
        // A leading zero is accepted, so the code is checked as six digit characters, not as a
        // number.
        assertEquals(RIGHT, MobileNumberUtil.checkPhoneCode("012345"));
        assertEquals(FALSE, MobileNumberUtil.checkPhoneCode("12345"));
        assertEquals(FALSE, MobileNumberUtil.checkPhoneCode("1234567"));
        assertEquals(FALSE, MobileNumberUtil.checkPhoneCode("12a456"));
    }

    @Test
    public void idCardChecksumAndBirthDate() {
        // The 18-character form ends in a check digit that may be X in either case. The birth date
        // inside must be a real calendar date, leap years included.
        assertTrue(MobileNumberUtil.isIDCard("11010519491231002X"));
        assertTrue(MobileNumberUtil.isIDCard("11010519491231002x"));
        assertTrue(MobileNumberUtil.isIDCard("440304200002291236"));  // 29 Feb of a leap year
        // The 15-character form is accepted without a check digit.
        assertTrue(MobileNumberUtil.isIDCard("110105491231002"));     // old 15 digits
        assertFalse(MobileNumberUtil.isIDCard("110105194912310021")); // wrong check digit
        assertFalse(MobileNumberUtil.isIDCard("440304199902291236")); // 29 Feb 1999
        assertFalse(MobileNumberUtil.isIDCard("110105194913310021")); // month 13
        // 17 characters fits neither form.
        assertFalse(MobileNumberUtil.isIDCard("11010519491231002"));
        assertFalse(MobileNumberUtil.isIDCard(null));
    }
}
