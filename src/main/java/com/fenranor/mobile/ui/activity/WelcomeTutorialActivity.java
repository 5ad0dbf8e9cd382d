package com.fenranor.mobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.fenranor.mobile.R;
import com.fenranor.mobile.ui.fragment.PagerContentFragment;
import com.fenranor.mobile.ui.view.CHHColorManager;

/**
 * The first screen of a new user: the welcome pages, then agreeing to the terms leads to the
 * phone number sign-in.
 */
public class WelcomeTutorialActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WelcomeTutorialActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_tutorial);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        final int pageCount = getResources().getStringArray(R.array.welcome_upper).length;
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PagerContentFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return pageCount;
            }
        });

        Button agree = (Button) findViewById(R.id.btn_agree);
        agree.setTextColor(CHHColorManager.obtainColor(this, CHHColorManager.WHITE));
        agree.setBackgroundColor(CHHColorManager.obtainColor(this, CHHColorManager.TINT));
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WelcomeTutorialActivity.this, WelcomeAccountKitActivity.class));
            }
        });
    }
}
