package function;

/**
 * A block that receives one argument, such as the AppUpdater.Builder it configures.
 */
public interface SingleArgFunction {
    Object invoke(Object arg);
}
