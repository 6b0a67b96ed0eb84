package dressing.profiling;

import java.util.HashMap;

/** Measures how long named tasks take: start(task) ... stop(task) prints the elapsed time. */
public class TimeProfiler {
	private static TimeProfiler instance;
	private final HashMap<String, Long> starts = new HashMap<>();

	/**
	 * Created lazily on first call; being synchronized, concurrent first calls share one instance.
	 */
	public static synchronized TimeProfiler getInstance() {
		if (instance == null) {
			instance = new TimeProfiler();
		}
		return instance;
	}

	public synchronized void start(String task) {
		// Starting a task that is already running replaces its start time.
		starts.put(task, System.nanoTime());
	}

	public synchronized void stop(String task) {
		// remove makes each start print at most once; a stop with no matching start prints
		// nothing.
		Long start = starts.remove(task);
		if (start != null) {
			// Integer division truncates to whole milliseconds: 2,500,000 ns prints as 2 ms.
			System.out.println(task + ": " + (System.nanoTime() - start) / 1_000_000 + " ms");
		}
	}
}
