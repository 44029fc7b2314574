/*
 * Builds one batch of provider inserts: a raw contact with no account, its name row, and one
 * mobile number row per phone. It then applies them together, so the contact is added as a unit or
 * the call reports false.
 */
package com.fennovel.circle.rn.utlis;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/** Adds a contact to the phone's address book. */
public class ContactUtil {

    /** Inserts one contact with the given name and mobile numbers; false if the provider refuses. */
    public static boolean insertConstacts(Activity activity, String name, List<String> phones) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // This insert must stay first, because the rows below take RAW_CONTACT_ID from the result
        // at index 0.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        // A null list adds a contact with a name only; each entry, duplicates included, becomes
        // its own number row.
        if (phones != null) {
            for (String phone : phones) {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build());
            }
        }
        try {
            activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
