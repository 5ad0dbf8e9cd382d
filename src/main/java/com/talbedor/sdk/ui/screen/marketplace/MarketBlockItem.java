/*
 * Parses one marketplace block from JSON text. It reads a required id, type, title and position,
 * then uses the type code to build at most one nested block from a further field. Codes 201–205
 * build a ProductPage, CategoryJson, MarketPageBlock, JsonWrapper or CategoryPage, and any other
 * code leaves all five nested fields null. Every key is produced by decodeString. As a MarketItem
 * it reports the title as both title and subtitle and has no image.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import org.json.JSONException;
import org.json.JSONObject;

final class MarketBlockItem extends JSONObject implements MarketItem
{
  private static int keySeed = 190;
  /**
   * The constructor's key arguments and the deltas used by decodeString both come from this table,
   * so changing a byte changes the keys it looks up.
   */
  private static final byte[] keyBytes = new byte[] {
      (byte) 0x63, (byte) 0x36, (byte) 0x13, (byte) 0x8f, (byte) 0xfb,
      (byte) 0x09, (byte) 0x0b, (byte) 0xf4, (byte) 0x03, (byte) 0x00,
      (byte) 0x07, (byte) 0x02, (byte) 0xef, (byte) 0x0b, (byte) 0xfa,
      (byte) 0x01, (byte) 0xfb, (byte) 0x05, (byte) 0x13, (byte) 0xfa,
      (byte) 0xf4, (byte) 0x02, (byte) 0xed, (byte) 0x0f, (byte) 0xfe,
      (byte) 0xf8, (byte) 0xfd, (byte) 0x09, (byte) 0x04, (byte) 0xf2,
      (byte) 0xf0, (byte) 0x11, (byte) 0xf3, (byte) 0x0a, (byte) 0xf1,
      (byte) 0xee, (byte) 0x00, (byte) 0x0e, (byte) 0xf1, (byte) 0x01,
      (byte) 0x0d, (byte) 0xf4, (byte) 0x08, (byte) 0xf5, (byte) 0x0f,
      (byte) 0xf8, (byte) 0xfa, (byte) 0x14, (byte) 0xfc, (byte) 0xf4,
      (byte) 0xfa, (byte) 0x07, (byte) 0xfa,
  };

  // Decodes an obfuscated string from the byte table.
  private static String decodeString(short valueBase, byte indexBase, byte lengthBase) {
    // Length is 11 - lengthBase, so lengthBase must be below 11. At 11 the array is empty and the
    // first write throws.
    int length = 11 - lengthBase;
    byte[] table = MarketBlockItem.keyBytes;
    byte[] chars = new byte[length];
    int pos = 0;
    // The first character is 97 + valueBase, and each later one subtracts the table byte starting
    // at 43 - indexBase, with no constant offset added.
    int value = 97 + valueBase;
    int index = 43 - indexBase;
    while (true) {
      chars[pos] = ((byte) value);
      if (++pos == length) {
        break;
      }

      value -= table[index];
      ++index;
    }

    return new String(chars, 0).intern();
  }

  public MarketBlockItem(String json) throws JSONException {
    super(json);
    // getInt and getString throw JSONException when a key is missing or has the wrong type, so
    // each of these four fields must be present for parsing to succeed.
    this.id = this.getInt(MarketBlockItem.decodeString(((short)MarketBlockItem.keyBytes[42]), ((byte)(((byte)MarketBlockItem.keyBytes[42])|0x12)), ((byte)MarketBlockItem.keyBytes[5])));
    // The type's string is converted to an int code by TypeCodes.typeCodeOf, and that code alone
    // picks the switch branch below.
    this.type = TypeCodes.typeCodeOf(this.getString(MarketBlockItem.decodeString(((short)MarketBlockItem.keyBytes[2]), ((byte)39), ((byte)MarketBlockItem.keyBytes[10]))));
    this.title = this.getString(MarketBlockItem.decodeString(((short)MarketBlockItem.keyBytes[40]), ((byte)MarketBlockItem.keyBytes[8]), ((byte)MarketBlockItem.keyBytes[10])));
    this.position = this.getInt(MarketBlockItem.decodeString(((short)MarketBlockItem.keyBytes[42]), ((byte)MarketBlockItem.keyBytes[9]), ((byte)MarketBlockItem.keyBytes[9])));
    // Every branch assigns all five final block fields, which Java requires for finals on every
    // path. The chosen field's string form is parsed again by that block's own constructor, so a
    // malformed nested value makes the whole item fail.
    switch(this.type) {
      case 201: {
        this.listBlock = new ProductPage(this.getString(MarketBlockItem.decodeString(((short)MarketBlockItem.keyBytes[9]), ((byte)MarketBlockItem.keyBytes[42]), ((byte)MarketBlockItem.keyBytes[17]))));
        this.categoryBlock = null;
        this.pageBlock = null;
        this.bannerBlock = null;
        this.productBlock = null;
        break;
      }
      case 202: {
        this.listBlock = null;
        this.categoryBlock = new CategoryJson(this.getString(MarketBlockItem.decodeString(((short)MarketBlockItem.keyBytes[11]), ((byte)(MarketBlockItem.keySeed&0x65)), ((byte)MarketBlockItem.keyBytes[9]))));
        this.pageBlock = null;
        this.bannerBlock = null;
        this.productBlock = null;
        break;
      }
      case 203: {
        this.listBlock = null;
        this.categoryBlock = null;
        this.pageBlock = new MarketPageBlock(this.getString(MarketBlockItem.decodeString(((short)MarketBlockItem.keyBytes[11]), ((byte)(((byte)MarketBlockItem.keyBytes[11]) | 0x14)), ((byte)MarketBlockItem.keyBytes[15]))));
        this.bannerBlock = null;
        this.productBlock = null;
        break;
      }
      case 204: {
        this.listBlock = null;
        this.categoryBlock = null;
        this.pageBlock = null;
        this.bannerBlock = new JsonWrapper(this.getString(MarketBlockItem.decodeString(((short)MarketBlockItem.keyBytes[2]), ((byte)25), ((byte)MarketBlockItem.keyBytes[10]))));
        this.productBlock = null;
        break;
      }
      case 205: {
        this.listBlock = null;
        this.categoryBlock = null;
        this.pageBlock = null;
        this.bannerBlock = null;
        this.productBlock = new CategoryPage(this.getString(MarketBlockItem.decodeString(((short)MarketBlockItem.keyBytes[15]), ((byte)MarketBlockItem.keyBytes[40]), ((byte)MarketBlockItem.keyBytes[17]))));
        break;
      }
      default: {
        this.listBlock = null;
        this.categoryBlock = null;
        this.pageBlock = null;
        this.bannerBlock = null;
        this.productBlock = null;
        break;
      }
    }
  }

  /**
   * The fields are declared after the constructor but are final, so they are set exactly once
   * during parsing.
   */
  private final int id;

  private final ProductPage listBlock;

  private final int position;

  private final int type;

  private final JsonWrapper bannerBlock;

  private final CategoryJson categoryBlock;

  private final MarketPageBlock pageBlock;

  private final CategoryPage productBlock;

  private final String title;

  public final int getType() {
    return this.type;
  }

  public final ProductPage getListBlock() {
    return this.listBlock;
  }

  @Override
  public final int getId() {
    return this.id;
  }

  @Override
  public final String getTitle() {
    return this.title;
  }

  /**
   * Returns the title, so callers see the same text as title and subtitle.
   */
  @Override
  public final String getSubtitle() {
    return this.title;
  }

  /**
   * Blocks carry no image, so callers must handle a null URL.
   */
  @Override
  public final String getImageUrl() {
    return null;
  }

  public final CategoryJson getCategoryBlock() {
    return this.categoryBlock;
  }

  public final MarketPageBlock getPageBlock() {
    return this.pageBlock;
  }

  public final JsonWrapper getBannerBlock() {
    return this.bannerBlock;
  }

  public final CategoryPage getProductBlock() {
    return this.productBlock;
  }
}
