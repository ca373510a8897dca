package exception;

/**
 * Campo inválido; a mensagem é mostrada ao usuário
 */
public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
