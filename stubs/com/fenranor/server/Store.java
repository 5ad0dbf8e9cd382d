// Stand-in for the app's own server (which can't be had): a small working replacement, see AppServer.
package com.fenranor.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: the server's state, kept as state.json in the data folder and written
 * anew after every change, so a restart sees the same users, codes and groups.
 */
class Store {

    static class UserRecord {
        String id;
        String password;
        String username;
        String name;
        String avatar;
        String status;
        String location;
        String phone;
        String phoneCc;
        String phoneNumber;
        String ip;
        String createdAt;
        String updatedAt;
        String lastActive;
        List<String> pushTokens = new ArrayList<String>();
        List<Integer> purchasedCollections = new ArrayList<Integer>();
    }

    static class Data {
        int lastUserId;
        List<UserRecord> users = new ArrayList<UserRecord>();
        /** Codes kept by POST /call, by E.164 phone. */
        Map<String, String> callCodes = new LinkedHashMap<String, String>();
        /** Group avatars by group id. */
        Map<String, String> groupAvatars = new LinkedHashMap<String, String>();
    }

    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setPrettyPrinting()
            .create();

    private final File file;
    final Data data;

    Store(File dir) throws IOException {
        file = new File(dir, "state.json");
        if (file.exists()) {
            Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
            try {
                data = GSON.fromJson(reader, Data.class);
            } finally {
                reader.close();
            }
        } else {
            data = new Data();
        }
    }

    /**
     * Writes to a side file first and then moves it over, so a crash never leaves half a file.
     */
    void save() throws IOException {
        File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
        Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8);
        try {
            GSON.toJson(data, writer);
        } finally {
            writer.close();
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                throw new IOException("Cannot write " + file);
            }
        }
    }

    UserRecord findById(String id) {
        for (UserRecord user : data.users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    UserRecord findByPhone(String phone) {
        for (UserRecord user : data.users) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    UserRecord findByUsername(String username) {
        for (UserRecord user : data.users) {
            if (user.username != null && user.username.equalsIgnoreCase(username)) {
                return user;
            }
        }
        return null;
    }

    UserRecord newUser() {
        UserRecord user = new UserRecord();
        data.lastUserId++;
        user.id = String.valueOf(data.lastUserId);
        data.users.add(user);
        return user;
    }
}
