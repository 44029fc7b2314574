/*
 * Turns raw BLE advertising bytes into a BleBroadcastBean by walking length-type-value records.
 * Each length byte counts the type byte plus the data. Known types fill flags, service UUIDs, the
 * local name or the manufacturer ID, and any unread data is skipped so the next record starts
 * aligned. Any exception during the walk returns null rather than a partly filled bean.
 */
package com.fennovel.ble.utils;

import android.util.Log;

import com.belverio.bl.ble.bean.BleBroadcastBean;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;

public class ParsedAdUtils {

    public static BleBroadcastBean parseData(byte[] adv_data){
        if(adv_data == null || adv_data.length==0)
            return null;
        BleBroadcastBean bleBroadcastBean = new BleBroadcastBean();
        // Little-endian order matches how the payload stores multi-byte fields, so getShort,
        // getInt and getLong read UUIDs and IDs in the right byte order.
        ByteBuffer buffer = ByteBuffer.wrap(adv_data).order(ByteOrder.LITTLE_ENDIAN);
        try {
            // Stops once two or fewer bytes remain, since a record needs at least a length byte
            // and a type byte; a zero length ends the walk early.
            while (buffer.remaining() > 2) {
                byte length = buffer.get();
                if (length == 0) break;

                byte type = buffer.get();
                // From here length counts only the unread data bytes of this record; e.g. 02 01 06
                // gives length 1, flags 0x06, then 0.
                length -= 1;
                switch (type ){
                    case 0x01: // Flags
                        bleBroadcastBean.flags=buffer.get();
                        length--;
                        break;
                    case 0x02: // Partial list of 16-bit UUIDs
                    case 0x03: // Complete list of 16-bit UUIDs
                    case 0x14: // List of 16-bit Service Solicitation UUIDs
                        while (length >= 2) {
                            // A 16-bit value is placed into the Bluetooth base UUID, e.g. bytes 0D
                            // 18 read as 0x180D and become 0000180d-0000-1000-8000-00805f9b34fb.
                            bleBroadcastBean.uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                            length -= 2;
                        }
                        break;
                    case 0x04: // Partial list of 32 bit service UUIDs
                    case 0x05: // Complete list of 32 bit service UUIDs
                        while (length >= 4) {
                            bleBroadcastBean.uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getInt())));
                            length -= 4;
                        }
                        break;
                    case 0x06: // Partial list of 128-bit UUIDs
                    case 0x07: // Complete list of 128-bit UUIDs
                    case 0x15: // List of 128-bit Service Solicitation UUIDs
                        while (length >= 16) {
                            // In little-endian order the low half comes first, so it is read
                            // before the high half.
                            long lsb = buffer.getLong();
                            long msb = buffer.getLong();
                            bleBroadcastBean.uuids.add(new UUID(msb, lsb));
                            length -= 16;
                        }
                        break;
                    case 0x08: // Short local device name
                    case 0x09: // Complete local device name
                        byte sb[] = new byte[length];
                        buffer.get(sb, 0, length);
                        bleBroadcastBean.localName =new String(sb, "utf-8").trim();
                      if (bleBroadcastBean.localName.startsWith("BrtBeacon")) {
                           Log.e("JmInteraction", "************" + Arrays.toString(sb));
                       }
                        length = 0;
                        break;
                    case (byte) 0xFF: // Manufacturer Specific data
                        // Only the leading company identifier is kept; the rest of this record's
                        // data is skipped below.
                        bleBroadcastBean.manufacturer = buffer.getShort();
                        length -= 2;
                        break;
                        default:
                }
                // Skips whatever this record holds beyond what was parsed; casting to Buffer binds
                // the call to Buffer.position(int), which every runtime provides.
                if (length > 0) {
                    ((Buffer) buffer).position(buffer.position() + length);
                }
            }
            return bleBroadcastBean;
        }catch (Exception e){
            return null;
        }
    }
}
