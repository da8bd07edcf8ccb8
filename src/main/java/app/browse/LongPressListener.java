package app.browse;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.DialogSelectionListener;

public final class LongPressListener implements View.OnLongClickListener {

    public final RecyclerView.Adapter host;
    public final Object payload;
    public final int kind;

    public LongPressListener(RecyclerView.Adapter host, Object payload, int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (kind) {
            case 0:
                return ((RowItemCallback) ((DetailAdapter) host).owner).onItemLongClick((RowItem) payload);
            default: {
                Fragment fragment = ((RowAdapter) host).listener.fragment;
                ListRow row = (ListRow) payload;
                // No hay nada que esconder en «todas las categorías».
                boolean consumed = false;
                if (row.title != null && !"\u0001fav".equals(row.title)) {
                    new AlertDialog.Builder(fragment.requireActivity())
                            .setTitle(row.subtitle)
                            .setMessage("¿Ocultar esta categoría? Podrás volver a mostrarla en Configuración.")
                            .setPositiveButton("Ocultar", new DialogSelectionListener(fragment, 3, row))
                            .setNegativeButton("Cancelar", null)
                            .show();
                    consumed = true;
                }
                return consumed;
            }
        }
    }
}
