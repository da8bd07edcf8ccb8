/*
 * The message panel that the browse screens show instead of their lists: a loading line, or a
 * title and a message with up to two actions. It is built into the screen's root view and hidden
 * by setting root's visibility.
 */
package app.media.util;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class StateView {
    /**
     * root, view and panel all name the same box; the constructor assigns them together.
     */
    public final View root;
    public final View view;
    public final View panel;
    private final ProgressBar progress;
    private final TextView title;
    private final TextView message;
    private final Button first;
    private final Button second;

    /**
     * parent is cast to ViewGroup to receive the box, which fills it and starts hidden, so nothing
     * shows until one of the show methods runs.
     */
    public StateView(View parent) {
        LinearLayout box = new LinearLayout(parent.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progress = new ProgressBar(parent.getContext());
        title = new TextView(parent.getContext());
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(20);
        message = new TextView(parent.getContext());
        first = new Button(parent.getContext());
        second = new Button(parent.getContext());
        // Children stack in this fixed order from top to bottom: spinner, title, message, then the
        // two buttons.
        for (View v : new View[]{progress, title, message, first, second}) box.addView(v);
        ((ViewGroup) parent).addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root = view = panel = box;
        box.setVisibility(View.GONE);
    }

    public void showLoading(String text) {
        // Loading reuses the message view for its text and hides the title and both buttons, so
        // actions left from an earlier message cannot be pressed.
        root.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        message.setText(text);
        first.setVisibility(View.GONE);
        second.setVisibility(View.GONE);
    }

    public void showMessage(String titleText, String messageText, String firstLabel, Runnable firstAction,
                            String secondLabel, Runnable secondAction) {
        root.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        title.setText(titleText);
        message.setText(messageText);
        bind(first, firstLabel, firstAction);
        bind(second, secondLabel, secondAction);
        // Focus moves to the first button only when it has an action, so a remote can press it at
        // once.
        if (firstAction != null) first.requestFocus();
    }

    private static void bind(Button button, String label, Runnable action) {
        // A null label hides the button, and a null action clears any earlier listener, so a shown
        // button without an action does nothing.
        button.setVisibility(label == null ? View.GONE : View.VISIBLE);
        button.setText(label);
        button.setOnClickListener(action == null ? null : v -> action.run());
    }
}
