// Stand-in for the app's own server (which can't be had): a small working replacement, see AppServer.
package com.fenranor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in server part: the sticker collections. At first start it writes a few collections to
 * collections.json with solid-colour placeholder PNGs under files/stickers; the last one is paid.
 * A collection's zip holds collection.json (the collection with its stickers) and one
 * "order.png" entry a sticker, the layout the app's unpacker reads.
 */
class StickerCatalog {

    static class StickerRecord {
        int id;
        int order;
        String image;
    }

    static class CollectionRecord {
        int id;
        int order;
        String title;
        String slug;
        String description;
        String cover;
        boolean onRegister;
        boolean paid;
        String createdAt;
        List<StickerRecord> stickers = new ArrayList<StickerRecord>();
    }

    static class Catalog {
        List<CollectionRecord> collections = new ArrayList<CollectionRecord>();
    }

    private static final int STICKERS_A_COLLECTION = 4;
    private static final int IMAGE_SIZE = 128;

    final Catalog catalog;
    private final File filesDir;

    StickerCatalog(File dir, File filesDir, String now) throws IOException {
        this.filesDir = filesDir;
        File file = new File(dir, "collections.json");
        if (file.exists()) {
            Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
            try {
                catalog = Store.GSON.fromJson(reader, Catalog.class);
            } finally {
                reader.close();
            }
        } else {
            catalog = build(now);
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            try {
                Store.GSON.toJson(catalog, writer);
            } finally {
                writer.close();
            }
        }
    }

    private Catalog build(String now) throws IOException {
        String[] titles = {"Chop", "Chat", "Faces", "Premium"};
        float[] hues = {0.0f, 0.6f, 0.3f, 0.8f};
        Catalog built = new Catalog();
        int stickerId = 100;
        for (int i = 0; i < titles.length; i++) {
            CollectionRecord collection = new CollectionRecord();
            collection.id = i + 1;
            collection.order = i + 1;
            collection.title = titles[i];
            collection.slug = titles[i].toLowerCase();
            collection.description = titles[i] + " stickers";
            // The first two are the ones the app ships and unpacks at sign-up.
            collection.onRegister = i < 2;
            collection.paid = i == titles.length - 1;
            collection.createdAt = now;
            String folder = "stickers/" + collection.id + "/";
            collection.cover = folder + "cover.png";
            writePng(collection.cover, Color.getHSBColor(hues[i], 0.5f, 0.9f));
            for (int s = 1; s <= STICKERS_A_COLLECTION; s++) {
                StickerRecord sticker = new StickerRecord();
                sticker.id = ++stickerId;
                sticker.order = s;
                sticker.image = folder + "sticker_" + sticker.id + ".png";
                writePng(sticker.image, Color.getHSBColor(hues[i] + s * 0.04f, 0.8f, 0.55f + s * 0.1f));
                collection.stickers.add(sticker);
            }
            built.collections.add(collection);
        }
        return built;
    }

    private void writePng(String path, Color color) throws IOException {
        BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, IMAGE_SIZE, IMAGE_SIZE);
        g.dispose();
        File out = new File(filesDir, path);
        out.getParentFile().mkdirs();
        ImageIO.write(image, "png", out);
    }

    CollectionRecord find(int id) {
        for (CollectionRecord collection : catalog.collections) {
            if (collection.id == id) {
                return collection;
            }
        }
        return null;
    }

    /**
     * The collection as the app's Collection bean reads it. withStickers adds the sticker list;
     * the zip's size is measured by building it, so it always matches what is served.
     */
    JsonObject toJson(CollectionRecord c, String baseUrl, boolean purchased, boolean withStickers)
            throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("id", c.id);
        json.addProperty("app_asset_id", c.id);
        json.addProperty("text", c.title);
        json.addProperty("on_register", c.onRegister ? 1 : 0);
        json.addProperty("order", c.order);
        json.addProperty("created_at", c.createdAt);
        json.addProperty("updated_at", c.createdAt);
        json.addProperty("is_purchased", purchased);
        json.addProperty("is_branded", false);
        if (withStickers) {
            json.add("stickers", stickersJson(c, baseUrl));
        }

        String cover = baseUrl + "/files/" + c.cover;
        JsonObject details = new JsonObject();
        details.addProperty("id", c.id);
        details.addProperty("title", c.title);
        details.addProperty("slug", c.slug);
        details.addProperty("description", c.description);
        details.addProperty("image", cover);
        details.addProperty("image_mini", cover);
        details.addProperty("cover_picture", cover);
        details.addProperty("cover_picture_mini", cover);
        details.addProperty("cover_picture_small", cover);
        details.addProperty("cover_picture_medium", cover);
        details.addProperty("zip", baseUrl + "/files/collections/" + c.id + ".zip");
        long uncompressed = 0;
        for (StickerRecord s : c.stickers) {
            uncompressed += new File(filesDir, s.image).length();
        }
        details.addProperty("compressed_size", zip(c, baseUrl).length);
        details.addProperty("uncompressed_size", uncompressed);
        details.addProperty("animated", 0);
        details.addProperty("stickers_count", c.stickers.size());
        details.addProperty("version", 1);
        details.addProperty("type", "static");
        JsonArray samples = new JsonArray();
        for (StickerRecord s : c.stickers) {
            JsonObject sample = new JsonObject();
            sample.addProperty("id", s.id);
            sample.addProperty("asset_collection_id", c.id);
            sample.addProperty("image", baseUrl + "/files/" + s.image);
            sample.addProperty("order", s.order);
            samples.add(sample);
        }
        details.add("samples", samples);
        details.add("tags", new JsonArray());
        json.add("details", details);
        return json;
    }

    private JsonArray stickersJson(CollectionRecord c, String baseUrl) {
        JsonArray stickers = new JsonArray();
        for (StickerRecord s : c.stickers) {
            String url = baseUrl + "/files/" + s.image;
            JsonObject sticker = new JsonObject();
            sticker.addProperty("id", s.id);
            sticker.addProperty("app_asset_id", c.id);
            sticker.addProperty("text", c.title + " " + s.order);
            sticker.addProperty("on_register", c.onRegister ? 1 : 0);
            sticker.addProperty("order", s.order);
            sticker.addProperty("created_at", c.createdAt);
            sticker.addProperty("updated_at", c.createdAt);
            sticker.addProperty("is_branded", false);
            JsonObject details = new JsonObject();
            details.addProperty("id", s.id);
            details.addProperty("image", url);
            details.addProperty("image_mini", url);
            details.addProperty("image_small", url);
            details.addProperty("image_medium", url);
            details.addProperty("extension", "png");
            details.addProperty("animated", 0);
            details.addProperty("created_at", c.createdAt);
            details.addProperty("updated_at", c.createdAt);
            sticker.add("details", details);
            stickers.add(sticker);
        }
        return stickers;
    }

    /**
     * collection.json comes first, then each sticker's image as "order.png".
     */
    byte[] zip(CollectionRecord c, String baseUrl) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("id", c.id);
        json.addProperty("app_asset_id", c.id);
        json.addProperty("text", c.title);
        json.addProperty("order", c.order);
        json.add("stickers", stickersJson(c, baseUrl));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("collection.json"));
        zip.write(json.toString().getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        for (StickerRecord s : c.stickers) {
            zip.putNextEntry(new ZipEntry(s.order + ".png"));
            zip.write(Files.readAllBytes(new File(filesDir, s.image).toPath()));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }
}
