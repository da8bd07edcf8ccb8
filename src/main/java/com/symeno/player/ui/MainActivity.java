/*
 * Hosts the main screen: a sidebar rail built from every NavSection value, and a content area
 * whose fragment showSection swaps. currentSection is the shared state. showSection sets it,
 * onSaveInstanceState stores its name, onCreate restores it, and the back and focus handlers use
 * it to find the matching rail item. D-pad handling moves focus from the rail to the content. Back
 * walks outward from a category's channel list to the rail, then to home, then exits on a second
 * press. The toast-like overlay and the automatic update check also start here.
 */
package com.symeno.player.ui;

import app.browse.CategoryFragment;
import app.browse.DeviceInfoFragment;
import app.browse.HelpFragment;
import app.browse.HomeFragment;
import app.browse.LibraryFragment;
import app.browse.MainFocusChangeListener;
import app.browse.NavSection;
import app.browse.PlaylistsFragment;
import app.browse.SearchFragment;
import app.browse.SettingsFragment;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.update.UpdateManager;

import java.util.ArrayList;

public final class MainActivity extends AppCompatActivity {

    public static final int defaultSection = 0;

    /**
     * One inflated item per NavSection, in enum order, each tagged with its section; the tag is
     * how focusCurrentSection and showSection find the item for a section.
     */
    public final ArrayList<View> navItems = new ArrayList<>();
    /**
     * Main-looper handler shared by the delayed focus move in dispatchKeyEvent and the timed hide
     * in showToast.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public LinearLayout sidebar;
    public TextView logoText;
    public TextView toastView;

    /**
     * Null until the first showSection call and again after onNewIntent clears it; while null,
     * focusCurrentSection matches no item.
     */
    public NavSection currentSection;
    /**
     * Time of the last back press that showed the exit hint, compared against a 2500 ms window in
     * onBackPressed.
     */
    public long lastBackPressTime;
    /**
     * Starts false, so the rail is collapsed until setSidebarExpanded(true) is called.
     */
    public boolean sidebarExpanded;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sidebar = findViewById(R.id.sidebar);
        logoText = findViewById(R.id.logo_text);
        toastView = findViewById(R.id.toast_text);

        LinearLayout navContainer = findViewById(R.id.nav_container);
        LayoutInflater inflater = LayoutInflater.from(this);

        for (NavSection section : NavSection.values()) {
            View item = inflater.inflate(R.layout.sidebar_nav_item, navContainer, false);
            ((ImageView) item.findViewById(R.id.nav_icon)).setImageResource(section.iconRes);
            TextView label = item.findViewById(R.id.nav_label);
            label.setText(section.label);
            item.setContentDescription(section.label);
            // The lambda captures this iteration's section, so each item opens its own section.
            item.setOnClickListener(v -> showSection(section));
            item.setOnFocusChangeListener(new MainFocusChangeListener(this));
            item.setTag(section);
            navContainer.addView(item);
            navItems.add(item);
        }

        String restored = null;
        if (savedInstanceState != null) {
            restored = savedInstanceState.getString("section");
        }

        NavSection initial;
        if (restored != null) {
            // valueOf throws IllegalArgumentException if the saved name matches no NavSection
            // constant.
            initial = NavSection.valueOf(restored);
        } else if (RumbaApp.instance.sourceStore.getAll().isEmpty()) {
            // Sin listas todavía: se abre directamente la sección de listas.
            initial = NavSection.LISTS;
        } else {
            initial = NavSection.HOME;
        }
        // currentSection is still null here, so the guard in showSection can't skip and a fragment
        // is always placed, even after a restore.
        showSection(initial);

        // false makes this the automatic check, which UpdateManager limits to once a day.
        UpdateManager.checkForUpdates(this, /* silent= */ false);
    }

    /** Con la app ya abierta, se descarta la sección actual y se vuelve al inicio. */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clearing it first defeats the same-section guard in showSection, so home is rebuilt even
        // when it is already showing.
        currentSection = null;
        showSection(NavSection.HOME);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentSection != null) {
            // Saved under the key onCreate reads back; nothing is saved before the first section
            // is shown.
            outState.putString("section", currentSection.name());
        }
    }

    /** Back: en la lista de canales de una categoría vuelve a los grupos; luego rail → home → salida con confirmación. */
    @Override
    public final void onBackPressed() {
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.content);
        if (content instanceof CategoryFragment) {
            CategoryFragment category = (CategoryFragment) content;
            // Only when focus is inside the channel list; from the group list, back falls through
            // to the rail logic below.
            if (category.itemRecycler.hasFocus()) {
                // When a holder comes back for the adapter's selectedPosition, its member a takes
                // focus; otherwise the whole group list does.
                ViewHolder holder = category.groupRecycler.findViewHolderForAdapterPosition(category.groupAdapter.selectedIndex);
                if (holder != null) {
                    holder.itemView.requestFocus();
                    return;
                }
                category.groupRecycler.requestFocus();
                return;
            }
        }
        // Focus anywhere outside the rail first returns to the current section's rail item.
        if (!isSidebarFocused()) {
            focusCurrentSection();
            return;
        }
        // From any other section, back shows home and focuses its rail item instead of exiting.
        if (currentSection != NavSection.HOME) {
            showSection(NavSection.HOME);
            focusCurrentSection();
            return;
        }
        long now = System.currentTimeMillis();
        // Two presses within 2500 ms exit. A press at t=0 shows the hint and one at t=1800
        // finishes. One at t=3000 only shows the hint again and restarts the window.
        if (now - lastBackPressTime < 2500) {
            finish();
        } else {
            lastBackPressTime = now;
            showToast(getString(R.string.toast_back_exit));
        }
    }

    /** → en el rail pasa el foco al contenido. */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of a right press is taken, and only while focus is in the rail; every
        // other event goes to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                && isSidebarFocused()) {
            View content = findViewById(R.id.content);
            // Focus reaches the content container 120 ms later; returning true stops the default
            // focus search from moving focus itself.
            handler.postDelayed(() -> content.requestFocus(), 120);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // ── Sidebar ──────────────────────────────────────────────────────────────

    public final void focusCurrentSection() {
        // Tags are enum constants, so identity comparison finds the item; with no match, focus
        // stays where it is.
        for (View v : navItems) {
            if (v.getTag() == currentSection) {
                v.requestFocus();
                return;
            }
        }
    }

    public final boolean isSidebarFocused() {
        // Walks up the parent chain from the focused view; the chain ends at a parent that is not
        // a View, so no focus, or a view outside the rail, gives false.
        View focused = getCurrentFocus();
        while (focused != null) {
            if (focused == sidebar) return true;
            focused = focused.getParent() instanceof View ? (View) focused.getParent() : null;
        }
        return false;
    }

    public final void setSidebarExpanded(boolean expanded) {
        // A repeated call with the same value returns here without touching the layout.
        if (expanded == sidebarExpanded) return;
        sidebarExpanded = expanded;
        int target = getResources().getDimensionPixelSize(
                expanded ? R.dimen.sidebar_width_expanded : R.dimen.sidebar_width);
        sidebar.getLayoutParams().width = target;
        // Setting the params again is what makes the changed width take effect in a new layout
        // pass.
        sidebar.setLayoutParams(sidebar.getLayoutParams());
        logoText.setText(expanded ? "RUMBA" : "R");
        for (View item : navItems) {
            // When collapsed, labels are GONE and only icons remain; the contentDescription set in
            // onCreate still names each item.
            item.findViewById(R.id.nav_label).setVisibility(
                    expanded ? View.VISIBLE : View.GONE);
        }
    }

    public final void showSection(NavSection section) {
        // Skips only when the section is unchanged and content already holds a fragment, so an
        // empty container is always filled.
        if (section == currentSection
                && getSupportFragmentManager().findFragmentById(R.id.content) != null) {
            return;
        }
        currentSection = section;
        for (View item : navItems) {
            item.setActivated(item.getTag() == section);
        }

        // Maps by ordinal, so this depends on NavSection's declaration order; ordinal 0 and any
        // ordinal above 12 open HomeFragment.
        Fragment fragment = switch (section.ordinal()) {
            case 1 -> new SearchFragment();
            case 2 -> CategoryFragment.newInstance(0);
            case 3 -> CategoryFragment.newInstance(1);
            case 4 -> CategoryFragment.newInstance(2);
            case 5 -> CategoryFragment.newInstance(3);
            case 6 -> LibraryFragment.newInstance(0);
            case 7 -> LibraryFragment.newInstance(1);
            case 8 -> LibraryFragment.newInstance(2);
            case 9 -> new PlaylistsFragment();
            case 10 -> new SettingsFragment();
            case 11 -> new DeviceInfoFragment();
            case 12 -> new HelpFragment();
            default -> new HomeFragment();
        };

        // commitAllowingStateLoss lets this run after state has been saved, such as from
        // onNewIntent, without throwing; the change may then be missing if the activity is later
        // restored.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    /** Transient toast-like message (auto-hides). */
    public final void showToast(String message) {
        toastView.setText(message);
        toastView.setVisibility(View.VISIBLE);
        toastView.setAlpha(0f);
        toastView.animate().alpha(1f).setDuration(150).start();
        // Cancels the pending hide from an earlier toast, so a new message stays the full time
        // instead of vanishing early.
        handler.removeCallbacksAndMessages("toast");
        Runnable hide = () -> toastView.setVisibility(View.GONE);
        // The hide runs under the same token 2600 ms from now and removes the view at once, with
        // no fade-out.
        handler.postAtTime(hide, "toast", SystemClock.uptimeMillis() + 2600);
    }

}
