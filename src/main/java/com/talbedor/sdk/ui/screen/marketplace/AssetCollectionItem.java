/*
 * Parses one marketplace entry from a JSON string and reads all its fields once, in the
 * constructor, keeping both the parsed object and the extracted values. Every key name is rebuilt
 * by decode from the class's byte table. A missing required key makes the constructor throw
 * JSONException, while the nested page and the status object are optional and fall back to null
 * and -1. The getters then serve the stored values through MarketItem.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import org.json.JSONException;
import org.json.JSONObject;

final class AssetCollectionItem extends JSONObject implements MarketItem {

    private final int itemId;
    private final String title;
    private final String label;
    private final int quantity;
    private final String description;
    private final ProductPage detail;
    private final int status;

    /**
     * The constructor also uses some entries of this table as small numeric arguments to decode,
     * so changing any value changes both key contents and key lengths.
     */
    private static final byte[] encoded = new byte[] { 57, -63, -29, -123, 6, -14, 6, -6, 4, -4, 13, -2, -14, -19, -1, 13, -16, 0, 12, -13, 7, -13, -8, 16, -14, 18, -18, 6, 5, -18, -2, 2, 12, -12, 14, -9, -7, 19, -5, -13, -7, 6, -7 };

    public AssetCollectionItem(String json) throws JSONException {
        super(json);
        this.itemId = getInt(decode((byte) -encoded[ 22 ], (byte) (-encoded[ 22 ] - 5), (byte) (-encoded[ 22 ] - 5 | 8)));
        this.title = getString( decode( encoded[ 10 ], (byte) encoded[ 10 ], (byte) -encoded[ 35 ] ) );
        // label copies title, so getSubtitle and getTitle return the same string.
        this.label = this.title;
        this.quantity = getInt( decode( (byte) -encoded[ 22 ], (byte) (-encoded[ 22 ] | 0x14), (byte) encoded[ 31 ] ) );
        this.description = getString( decode( (byte) encoded[ 31 ], (byte) encoded[ 23 ], (byte) encoded[ 17 ] ) );
        // When this key is present, its string value is parsed as a ProductPage; otherwise detail
        // stays null, and callers of getDetail must allow for that.
        if ( has( decode( (byte) encoded[ 17 ], (byte) -encoded[ 22 ], (byte) encoded[ 20 ] ) ) ) {
            this.detail = new ProductPage(getString(decode((byte) encoded[ 17 ], (byte) -encoded[ 22], (byte) encoded[ 20 ] ) ) );
        } else {
            this.detail = null;
        }
        // Only a missing outer key yields -1; a present object that lacks the inner integer key
        // makes getInt throw out of the constructor.
        if ( has( decode( (byte) (encoded[ 23 ] - 1), (byte) encoded[ 14 ], (byte) -encoded[ 22 ] ) ) ) {
            this.status = getJSONObject( decode( (byte) (encoded[ 23 ] - 1), (byte) encoded[ 14 ], (byte) -encoded[22] ) ).getInt( decode( (byte) encoded[ 34 ], (byte) encoded[ 8 ], (byte) -encoded[ 22] ) );
        } else {
            this.status = -1;
        }
    }

    // Rebuilds a string from the encoded byte table by subtracting successive deltas.
    private static String decode(short seed, byte offset, int sizeKey) {
        // Output length is 13 minus sizeKey and the first byte is seed plus 97. Each next byte is
        // the previous one minus encoded[offset + 5 + k] minus 1, reading forward from index
        // offset + 5; for example, sizeKey 10 gives three bytes and reads two table entries.
        byte[] output = new byte[ 13 - sizeKey ];
        int value = seed + 97;
        int index = offset + 4;
        int last = output.length - 1;
        int count = 0;
        while ( true ) {
            index += 1;
            output[ count ] = (byte) value;
            if ( count == last ) {
                break;
            }
            count += 1;
            value = value - encoded[ index ] - 1;
        }
        // The hibyte constructor with 0 maps each byte to a char from 0 to 255, and intern lets
        // repeated keys share one instance.
        return new String( output, 0 ).intern();
    }

    /**
     * The int is boxed here, so this getter never returns null.
     */
    public final Integer getQuantity() {
        return quantity;
    }

    public final ProductPage getDetail() {
        return detail;
    }

    @Override
    public final int getId() {
        return itemId;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getSubtitle() {
        return label;
    }

    @Override
    public final String getImageUrl() {
        // The image URL comes from the description field, which the constructor fills from the
        // fourth key it reads.
        return description;
    }
}
