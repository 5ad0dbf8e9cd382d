/*
 * Parses a marketplace summary from JSON text. It reads id, name, count and a string it stores as
 * subtitle as required values, plus an optional nested block built as a ProductPage only when its
 * key is present. Keys come from decodeString and are interned by the caller. As a MarketItem it
 * reports the name as both title and subtitle, and the stored subtitle string as the image URL.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import org.json.JSONException;
import org.json.JSONObject;

final class MarketSummaryJson extends JSONObject implements MarketItem
{
  private static int keySeed = 155;
  private static final byte[] keyBytes = new byte[] {
      0x13, (byte) 0x9e, (byte) 0xb5, (byte) 0xe0, (byte) 0xfb,
      0x15, (byte) 0xeb, 0x13, (byte) 0xed, 0x11, 0x12, 0x00, (byte) 0xf2,
      0x0f, (byte) 0xff, (byte) 0xf3, 0x0c, (byte) 0xf8,
  };

  // Decodes an obfuscated string from the byte table.
  private static String decodeString(short valueBase, byte lengthBase, byte indexBase) {
    byte[] table = MarketSummaryJson.keyBytes;
    // Length is 6 - 2 * lengthBase, so lengthBase 0, 1 and 2 give 6, 4 and 2 characters. At 3 or
    // more the first write throws.
    int length = 6 - lengthBase * 2;
    byte[] chars = new byte[length];
    int value = valueBase + 97;
    int index = indexBase + 4;
    int pos = 0;
    while(true) {
      chars[pos] = ((byte) value);
      ++index;
      if(pos == length - 1) {
        break;
      }

      ++pos;
      // index is incremented before the first delta is added, so deltas start at indexBase + 5,
      // and each one is added to the previous character value.
      value += table[index];
    }

    // This decoder does not intern, which is why every call site here interns the result itself.
    return new String(chars, 0);
  }

  public MarketSummaryJson(String json) throws JSONException {
    super(json);

    byte seed = (byte)(-(MarketSummaryJson.keyBytes[17]));
    this.id = this.getInt(MarketSummaryJson.decodeString(((short)seed), ((byte)(seed >>> 2)), ((byte)MarketSummaryJson.keyBytes[14])).intern());
    this.name = this.getString(MarketSummaryJson.decodeString(((short)(-(MarketSummaryJson.keyBytes[15]))), ((byte)(-(MarketSummaryJson.keyBytes[14]))), ((byte)(MarketSummaryJson.keySeed&0x2e))).intern());

    byte countSeed = (byte)(-(MarketSummaryJson.keyBytes[17]));
    this.count = this.getInt(MarketSummaryJson.decodeString(((short)countSeed), ((byte)(countSeed >>> 2)), ((byte)MarketSummaryJson.keyBytes[14])).intern());

    byte subtitleSeed = (byte)MarketSummaryJson.keyBytes[11];
    this.subtitle = this.getString(MarketSummaryJson.decodeString(((short)subtitleSeed), ((byte)subtitleSeed), ((byte)subtitleSeed)).intern());
    // Checking has first means a missing key leaves block null instead of throwing, while any
    // present value must parse as a ProductPage.
    this.block = !this.has(MarketSummaryJson.decodeString(((short)MarketSummaryJson.keyBytes[11]), ((byte)MarketSummaryJson.keyBytes[11]), ((byte)(-(MarketSummaryJson.keyBytes[4])))).intern()) ? null : new ProductPage(this.getString(MarketSummaryJson.decodeString(((short)MarketSummaryJson.keyBytes[11]), ((byte)MarketSummaryJson.keyBytes[11]), ((byte)(-(MarketSummaryJson.keyBytes[4])))).intern()));
  }

  private int id;

  private int count;

  private ProductPage block;

  private String name;

  private String subtitle;

  /**
   * Returns null when the source JSON had no nested block.
   */
  public final ProductPage getBlock() {
    return this.block;
  }

  @Override
  public final int getId() {
    return this.id;
  }

  @Override
  public final String getTitle() {
    return this.name;
  }

  @Override
  public final String getSubtitle() {
    return this.name;
  }

  @Override
  public final String getImageUrl() {
    return this.subtitle;
  }
}
