/*
 * The kinds of failure that the app tells the user about when a list, a detail or a stream fails
 * to load: a short title, a hint on what to do, a technical code and the message joined from
 * them. PlayerEventListener retries by ordinal, so the order of the constants matters: the first
 * four are the passing network failures worth retrying. Category 4 marks decoder trouble, where
 * the player offers its alternate decoding.
 */
package app.errors;

public enum ErrorDetail {
    CONNECTION_FAILED("E01", 1, "No se pudo conectar con el servidor", "Comprueba la dirección del servidor y vuelve a intentarlo."),
    NO_INTERNET("E02", 1, "Sin conexión a internet", "Comprueba la red del equipo."),
    TIMEOUT("E03", 1, "El servidor tarda demasiado en responder", "Vuelve a intentarlo en unos minutos."),
    HTTP_ERROR("E04", 2, "El servidor devolvió un error", "El proveedor puede estar caído o la cuenta caducada."),
    DNS_FAILURE("E05", 1, "No se encuentra el servidor", "Revisa el nombre del servidor."),
    SSL_ERROR("E06", 1, "Conexión segura rechazada", "Prueba con http:// en lugar de https://."),
    HTTP_404("E07", 2, "Contenido no encontrado", "El enlace ya no existe en el servidor."),
    UNSUPPORTED_FORMAT("E08", 4, "Formato no compatible", "El contenido no tiene un formato que se pueda leer."),
    DECODING_ERROR("E09", 4, "Error al decodificar", "Prueba la decodificación alternativa."),
    UNKNOWN("E10", 0, "Error desconocido", "Vuelve a intentarlo.");

    public final String code;
    public final int category;
    public final String title;
    public final String hint;
    public final String message;

    ErrorDetail(String code, int category, String title, String hint) {
        this.code = code;
        this.category = category;
        this.title = title;
        this.hint = hint;
        this.message = title + ". " + hint;
    }
}
