/*
 * Shows one page of a welcome pager, chosen by an integer index. The index comes from the fragment
 * arguments set in newInstance, or from saved state when the fragment is re-created. onCreateView
 * inflates the layout and finds the image and two text views. onActivityCreated then fills them:
 * it decodes the drawable named after the index at the image view's size and takes both texts from
 * string arrays at that index.
 */
package com.fenranor.mobile.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.util.ImageUtil;

public final class PagerContentFragment extends Fragment {

    /**
     * The same key is used in the arguments bundle and the saved-state bundle, so onCreate can
     * read either one with a single lookup.
     */
    private static final String KEY_CONTENT = "TestFragment:Content";
    private static final String TAG = PagerContentFragment.class.getName();
    /**
     * The page index is used both as a drawable name suffix and as an array index; for example, 2
     * selects drawable "welcome_page_2" and element 2 of both welcome text arrays.
     */
    int mContent = 0;
    ImageView contentImage;
    private TextView lowerText;
    private TextView upperText;

    public static PagerContentFragment newInstance(int content) {
        PagerContentFragment fragment = new PagerContentFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CONTENT, content);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is checked before the arguments, so a re-created fragment keeps the page it
        // was showing.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getInt(KEY_CONTENT);
        } else {
            // This relies on the fragment having been built through newInstance, which is what
            // sets the arguments.
            mContent = getArguments().getInt(KEY_CONTENT);
        }

    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_welcome_content, container, false);
        findViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(isAdded()) {
            // Decoding is posted to the image view's queue so that getWidth and getHeight are read
            // after layout; the decoder samples the bitmap down to that size.
            contentImage.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached by the time the runnable runs, and getActivity
                    // would then return null.
                    if(isAdded()) {
                        final Bitmap bitmap = ImageUtil.decodeSampledBitmapFromResource(getActivity().getResources(),
                                getActivity().getResources().getIdentifier("welcome_page_" + String.valueOf(mContent), "drawable",
                                        getActivity().getPackageName()),
                                contentImage.getWidth(), contentImage.getHeight());
                        contentImage.setImageBitmap(bitmap);
                    }
                }
            });
        }

        // mContent must be a valid index in both text arrays, or this lookup throws.
        lowerText.setText(getResources().getTextArray(R.array.welcome_lower)[mContent]);
        upperText.setText(getResources().getTextArray(R.array.welcome_upper)[mContent]);

    }

    private void findViews(final View view) {
        contentImage = (ImageView) view.findViewById(R.id.welcome_content_image);
        lowerText = (TextView) view.findViewById(R.id.welcome_lower_text);
        upperText = (TextView) view.findViewById(R.id.welcome_upper_text);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The index is saved so that onCreate restores the same page.
        outState.putInt(KEY_CONTENT, mContent);
    }

}
