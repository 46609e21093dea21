/*
 * A checked exception whose only state is the message handed to Exception.
 */
package app.callbacks2;

public class ServiceException extends Exception{

    public ServiceException(String errorMessage){
        super(errorMessage);
    }
}
