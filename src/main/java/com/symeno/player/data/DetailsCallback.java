/*
 * getEpg calls this directly for cached or empty answers; fetched lists are posted to the main
 * thread.
 */
package com.symeno.player.data;

import app.errors.ErrorDetail;

/** Resultado asíncrono con posible error (null si fue bien). */
public interface DetailsCallback {
    void onResult(Object value, ErrorDetail error);
}
