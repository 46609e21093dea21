/*
 * A checked exception class that declares no members of its own.
 */
package app.callbacks2;

public class FetchException extends Exception{
}
