/*
 * Stores conversation participants in the conversationContacts table, using a shared cursor helper
 * to turn beans into rows and back. Each write reports success as a boolean: insert checks for the
 * -1 row id, while delete and update check that at least one row matched the userId. Reads are
 * ordered by full_name, and readWithExclusions builds a selection that leaves out the given user
 * ids.
 */
package com.fenranor.mobile.core.database.dataSource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.database.cursor.ConversationContactCursorHelper;
import com.fenranor.mobile.core.database.dataSource.base.DataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ParticipantDataSource extends DataSource<ConversationContact> {
    private ConversationContactCursorHelper cursorHelper = new ConversationContactCursorHelper();

    private static final String EXCLUSION_STATEMENT = "userId != ?";

    private static final String OPERATOR_OR = " AND ";

    public ParticipantDataSource(Context context) {
        super(context);
    }

    @Override
    public boolean insert(ConversationContact item) {
        ContentValues values = cursorHelper.setValues(getContext(), item);
        // SQLiteDatabase.insert returns -1 when the row could not be added, so false means nothing
        // was written.
        return dbWritable.insert("conversationContacts", null, values) != -1;
    }

    @Override
    public boolean delete(ConversationContact item) {
        String[] selectionArgs = new String[]{
                item.getUserId()
        };

        // Matches userId through LIKE, with the id bound as the argument. The result is the number
        // of deleted rows, so true means one or more were removed.
        int result = dbWritable.delete("conversationContacts",
                "userId LIKE ?", selectionArgs);
        return result != 0;
    }

    @Override
    public boolean update(ConversationContact item) {
        ContentValues values = cursorHelper.setValues(getContext(), item);

        String[] selectionArgs = new String[]{
                String.valueOf(item.getUserId())
        };

        int result = dbWritable.update("conversationContacts", values,
                "userId LIKE ?", selectionArgs);
        return result != 0;
    }

    @Override
    public List<ConversationContact> read() {
        return read(null, null, null, null, "full_name ASC");
    }

    @Override
    public List<ConversationContact> read(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        List<ConversationContact> contacts = new ArrayList<>();
        Cursor c = dbWritable.query("conversationContacts", null, selection, selectionArgs,
                groupBy, having, orderBy);
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            ConversationContact contact = cursorHelper.readCursor(getContext(), c);
            contacts.add(contact);
        }
        c.close();
        return contacts;
    }

    /**
     * Null exclusions give the plain sorted read, and an empty set also reads everything. Both the
     * selection and the argument array are built from the same copy, so the number of placeholders
     * equals the number of arguments.
     */
    public List<ConversationContact> readWithExclusions(Set<String> exclusions) {
        if (exclusions == null)
            return read();
        else {
            Set<String> destinationsCopy = new HashSet<>(exclusions);

            return read(!destinationsCopy.isEmpty() ? createExclusionSelection(destinationsCopy) : null,
                    !destinationsCopy.isEmpty() ? createExclusionArgs(destinationsCopy) : null,
                    null, null, "full_name ASC");
        }
    }

    /**
     * Arguments follow the set's iteration order. Every clause has the same form, so the order of
     * the ids does not change the result.
     */
    private String[] createExclusionArgs(Set<String> exclusions) {
        return exclusions.toArray(new String[exclusions.size()]);
    }

    /**
     * Example: two ids give "userId != ? AND userId != ?", with one placeholder per id and the
     * separator only between clauses. Only rows that match none of the ids are returned.
     */
    private String createExclusionSelection(Set<String> exclusions) {
        StringBuilder selection = new StringBuilder();

        for (int i = 0; i <= exclusions.size() - 1; i++) {
            selection.append(EXCLUSION_STATEMENT);

            if (i < exclusions.size() - 1)
                selection.append(OPERATOR_OR);
        }

        return selection.toString();
    }
}
