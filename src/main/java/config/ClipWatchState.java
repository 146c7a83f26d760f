package config;

/**
 * Whether the next clipboard change is the user's own copy. The watcher only marks the first
 * change it sees, and screens that copy or open a link themselves clear the flag.
 */
public class ClipWatchState {
    /**
     * Process-wide and false until set. A new process starts it at false again.
     */
    public static boolean ready;
}
