/*
 * Work queue whose offer inserts at the head, so a ThreadPoolExecutor taking from the head runs
 * the most recently submitted task first.
 */
package app.image.loader;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Cola bloqueante que prioriza las tareas más recientes (últimas en entrar).
 * Se usa como cola de trabajo del pool de hilos de {@link ImageLoader}.
 */
public final class TaskDeque extends LinkedBlockingDeque<Runnable> {
    @Override
    public final boolean offer(Runnable runnable) {
        return offerFirst(runnable);
    }
}
