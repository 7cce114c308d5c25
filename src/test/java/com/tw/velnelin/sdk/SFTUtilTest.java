/*
 * Checks how SFTUtil.getSTFChannel maps a card's serial and PIN to a channel code, using a fixed
 * face value of "50". Each test passes a serial and PIN pair and asserts the channel code, the
 * card key, or null. Where two formats overlap, the expected results show that the earlier rule
 * wins.
 */
package com.tw.velnelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qualatec.sdk.util.SFTUtil;
import com.qualatec.sdk.vo.CardValueVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recharge-card channel chosen from the card's serial and PIN formats. */
@RunWith(RobolectricTestRunner.class)
public class SFTUtilTest {

    /**
     * Returns null instead of throwing when no format matches, so unknown cards can be checked
     * with assertNull.
     */
    static String channel(String serial, String pin) {
        CardValueVo card = SFTUtil.getSTFChannel(serial, pin, "50");
        return card == null ? null : card.getChannelCode();
    }

    @Test
    public void eachCardFormatHasItsChannel() {
        // Four digit prefixes and the lengths differ between cases: a 16-digit 8013 serial with an
        // 8-character letter-and-digit PIN gives "42".
        assertEquals("42", channel("8013123456789012", "abcd1234"));
        // A 3-character and a 17-character serial both give "27", so the YA and YB rules accept
        // more than one length.
        assertEquals("27", channel("YA1", "abcd1234"));
        assertEquals("27", channel("YB123456789012345", "abcd1234"));
        // CS plus 13 digits and S plus 14 digits are both 15 characters long, and both give "03".
        assertEquals("03", channel("CS1234567890123", "abcd1234"));
        assertEquals("03", channel("S12345678901234", "abcd1234"));
        assertEquals("31", channel("YC12", "abcd1234"));
        // With all-digit serials and PINs, only the lengths decide: serial 16 or 18 with PIN 18
        // gives "75", serial 15 with PIN 19 gives "76", and serial 19 with PIN 18 gives "77".
        assertEquals("75", channel("1234567890123456", "123456789012345678"));
        assertEquals("75", channel("123456789012345678", "123456789012345678"));
        assertEquals("76", channel("123456789012345", "1234567890123456789"));
        assertEquals("77", channel("1234567890123456789", "123456789012345678"));
    }

    @Test
    public void earlierRulesWinWhereFormatsOverlap() {
        // YD with 13 more characters is a "03" card, other YD serials are "31"
        assertEquals("03", channel("YD1234567890123", "abcd1234"));
        assertEquals("31", channel("YD12", "abcd1234"));
        // an 8013 serial with an 18-digit PIN is an all-digit card
        assertEquals("75", channel("8013123456789012", "123456789012345678"));
    }

    @Test
    public void onlyAllDigitCardsCarryTheFaceValueInTheKey() {
        // The 8013 card's key is just serial_PIN, while the all-digit card's key also gets "_50"
        // from the face value argument.
        assertEquals("8013123456789012_abcd1234", SFTUtil.getSTFChannel("8013123456789012", "abcd1234", "50").getKey());
        assertEquals("123456789012345_1234567890123456789_50",
                SFTUtil.getSTFChannel("123456789012345", "1234567890123456789", "50").getKey());
    }

    @Test
    public void unknownFormatsHaveNoChannel() {
        // The 8013 prefix alone is not enough: a 3-character PIN gives no channel.
        assertNull(channel("8013123456789012", "abc"));
        assertNull(channel("X1234", "abcd1234"));
        // A 14-digit serial with an 18-digit PIN gives null, so the "75" rule does not cover every
        // length.
        assertNull(channel("12345678901234", "123456789012345678"));
    }
}
