/*
 * Base for screens that list other screens in a grid. onCreate sets the dashboard layout and title
 * through setupActivity, gives the RecyclerView a column grid that starts from the default column
 * count, and binds one entry per id. Each entry's label comes from a string resource looked up by
 * name, falling back to the id itself. A tap builds an explicit intent from the package name and
 * the id and opens it through Navigator, so the interstitial's AdState rules decide when the
 * screen starts.
 */
package com.mivorio.dev805780.app992526;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the screens named by {@link #getActivityIds()} as a grid; a tap opens the screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    /**
     * Each id is the name of a screen's class in the app's package.
     */
    protected String[] getActivityIds() {
        // By default the ids are the subclass's activity classes.
        return getActivityClasses();
    }

    @Override
    protected boolean isNavigationEnabled() {
        // A top-level list of screens shows no Up arrow.
        return false;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate, which applies the theme, and before findViewById, because
        // setupActivity is what sets the content view.
        setupActivity();
        final RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, MenuHandler.getDefaultColumns(this)));
        // One entry per id, in array order; an empty array gives an empty grid.
        recyclerView.setAdapter(new EntryAdapter(getActivityIds()));
    }

    final class EntryAdapter extends RecyclerView.Adapter<EntryHolder> {
        private final String[] ids;

        EntryAdapter(String[] ids) {
            this.ids = ids;
        }

        @Override
        public int getItemCount() {
            return ids.length;
        }

        @Override
        public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; parent is still
            // passed so the row's layout params are read against it.
            return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(EntryHolder holder, int position) {
            final String id = ids[position];
            // For id Gallery205986 the name looked up is Gallery205986_activity_title;
            // getIdentifier returns 0 when no such string exists, and the raw id is shown instead.
            final int title = getResources().getIdentifier(id + "_activity_title", "string", getPackageName());
            holder.title.setText(title != 0 ? getString(title) : id);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For id Gallery205986 the component is the package name plus
                    // ".Gallery205986". The listener is replaced on every bind, so a recycled row
                    // always opens the entry it now shows.
                    Navigator.navigate(MivorioRecyclerActivity.this,
                            new Intent().setClassName(MivorioRecyclerActivity.this, getPackageName() + "." + id));
                }
            });
        }
    }

    static final class EntryHolder extends RecyclerView.ViewHolder {
        final TextView title;

        EntryHolder(View itemView) {
            super(itemView);
            // Looked up once per row, so binding never searches the view tree again.
            title = itemView.findViewById(R.id.title);
        }
    }
}
