/*
 * The app's root screen: a list with one row per class name in the activity_000_classes array.
 * Each row shows the title resource named after its class, or the bare class name when there is
 * none. A tap starts that class in the app's package through IntentLauncher. Ads stay off, because
 * its ad mode is "none".
 */
package com.mivorio.dev637672.app693999;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The launcher: lists the screens named in activity_000_classes, each by its title.
 */
public class HomeActivity extends DashboardActivity {

    /**
     * Shared by every HomeActivity instance; check keeps no state, so one helper is enough.
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and MivorioActivity.onCreate has already set the layout by
        // then, so the title and action bar can be set up.
        setupActivity();
        recyclerView.setAdapter(new ScreenAdapter(getActivityClasses()));
    }

    @Override
    protected final boolean isHomeScreen() {
        return true;
    }

    @Override
    protected final boolean isRootActivity() {
        // Because this is the root screen, setupActivity hides the Up arrow here.
        return true;
    }

    @Override
    protected final boolean shouldShowAds() {
        return hasAdsEnabled();
    }

    @Override
    protected final boolean hasAdsEnabled() {
        // Always false: check treats the mode "none" as no banner.
        return adHelper.check(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.app_name);
    }

    /**
     * A screen's title is the string named after its class, e.g. Gallery111536_activity_title.
     */
    private String getScreenTitle(String className) {
        int id = getResources().getIdentifier(className + "_activity_title", "string", getPackageName());
        // getIdentifier returns 0 when no string has that name, and then the class name itself is
        // the title.
        return id != 0 ? getString(id) : className;
    }

    private void openScreen(String className) {
        Intent intent = new Intent();
        // Class names in the array are relative to the package, so "Gallery111536" opens the
        // package name plus ".Gallery111536".
        intent.setClassName(this, getPackageName() + "." + className);
        IntentLauncher.start(this, intent);
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.ScreenHolder> {

        private final String[] classNames;

        ScreenAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        final class ScreenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final TextView title;

            ScreenHolder(View view) {
                super(view);
                title = view.findViewById(android.R.id.text1);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                // NO_POSITION comes while the adapter is changing or the row is being removed; a
                // tap at that moment is ignored.
                if (position != RecyclerView.NO_POSITION) {
                    openScreen(classNames[position]);
                }
            }
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public ScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new ScreenHolder(view);
        }

        @Override
        public void onBindViewHolder(ScreenHolder holder, int position) {
            // The title is looked up again on every bind; nothing is cached.
            holder.title.setText(getScreenTitle(classNames[position]));
        }
    }
}
