package lg.uplusbox.model.network;

/**
 * Result of a network request. Err.ordinal() indexes UBNetworkError_MSG, so the two lists below
 * must keep one entry per constant, in the same order.
 */
public class UBMNetworkError {

    public enum Err {
        SUCCESS,
        FAIL,
        CANCEL,
        NETWORK_DISCONNECTED,
        AIR_PLANE_MODE,
        NETWORK_ERROR,
        REQUEST_FAIL,
        EMPTY_HTTP_RESPONSE,
        NO_RESPONSE_MESSAGE,
        NOT_FOUND_NETWORK_FILE,
        CLIENT_PROTOCOL_EXCEPTION,
        CONNECT_EXCEPTION,
        SOCKET_EXCEPTION,
        SOCKET_TIMEOUT_EXCEPTION,
        UNKNOWN_HOST_EXCEPTION,
        IO_EXCEPTION,
        OUT_OF_MEMORY_ERROR,
        UNKNOWN_ERROR
    }

    public static final String[] UBNetworkError_MSG = {
        "Success.",                                                            // SUCCESS
        "The request failed.",                                                 // FAIL
        "The request was cancelled.",                                          // CANCEL
        "The network is disconnected. Please check your network settings.",    // NETWORK_DISCONNECTED
        "Airplane mode is on. Please turn it off and try again.",              // AIR_PLANE_MODE
        "A network error occurred. Please try again later.",                   // NETWORK_ERROR
        "The server could not handle the request. Please try again later.",    // REQUEST_FAIL
        "The server sent an empty response. Please try again later.",          // EMPTY_HTTP_RESPONSE
        "No response message from the server. Please try again later.",        // NO_RESPONSE_MESSAGE
        "The file was not found on the server.",                               // NOT_FOUND_NETWORK_FILE
        "A protocol error occurred while talking to the server.",              // CLIENT_PROTOCOL_EXCEPTION
        "Could not connect to the server. Please try again later.",            // CONNECT_EXCEPTION
        "The connection to the server was lost. Please try again later.",      // SOCKET_EXCEPTION
        "The server did not respond in time. Please try again later.",         // SOCKET_TIMEOUT_EXCEPTION
        "The server could not be found. Please check your network.",           // UNKNOWN_HOST_EXCEPTION
        "A data transfer error occurred. Please try again later.",             // IO_EXCEPTION
        "Not enough memory to finish the request.",                            // OUT_OF_MEMORY_ERROR
        "An unknown error occurred. Please try again later."                   // UNKNOWN_ERROR
    };
}
