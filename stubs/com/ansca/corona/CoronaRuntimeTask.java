// Stand-in for the Corona engine's CoronaRuntimeTask (the engine is not rebuilt here).
package com.ansca.corona;

public interface CoronaRuntimeTask {
	void executeUsing(CoronaRuntime runtime);
}
