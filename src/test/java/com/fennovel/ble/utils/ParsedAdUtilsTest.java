/*
 * Checks that ParsedAdUtils.parseData turns raw BLE advertisement bytes, a run of length-type-data
 * records, into a BleBroadcastBean, and returns null for empty or cut-off input.
 */
package com.fennovel.ble.utils;

import static org.junit.Assert.*;

import com.belverio.bl.ble.bean.BleBroadcastBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ParsedAdUtilsTest {

    @Test
    public void parsesFlagsServiceUuidNameAndManufacturer() {
        // Each record's length byte counts its type byte plus its data, so 0x03 0x03 0x0D 0x18 is
        // type 0x03 carrying the little-endian 16-bit UUID 0x180D.
        byte[] adv = {
                0x02, 0x01, 0x06,                         // flags
                0x03, 0x03, 0x0D, 0x18,                   // 16-bit service 0x180D
                0x05, 0x09, 'L', 'o', 'c', 'k',           // complete local name
                0x05, (byte) 0xFF, 0x4C, 0x00, 0x01, 0x02, // manufacturer 0x004C + payload
                0x00, 0x00};
        BleBroadcastBean bean = ParsedAdUtils.parseData(adv);
        assertEquals(6, bean.flags);
        // The 16-bit value is placed into the Bluetooth base UUID, giving 0000180d-....
        assertEquals(UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"), bean.getUuids().get(0));
        assertEquals("Lock", bean.getLocalName());
        // The first two data bytes 0x4C 0x00 are read little-endian as 0x004C.
        assertEquals(0x4C, bean.getManufacturer());
    }

    @Test
    public void emptyOrTruncatedAdvertisementGivesNull() {
        assertNull(ParsedAdUtils.parseData(new byte[0]));
        // The name record claims five bytes but only two follow, so this input also gives null.
        assertNull(ParsedAdUtils.parseData(new byte[]{0x05, 0x09, 'a'}));
    }
}
