package exception;

/**
 * Falha de um serviço (banco de dados ou servidor de rastreio)
 */
public class ServiceException extends Exception {

    public ServiceException(Throwable cause) {
        super(cause);
    }
}
