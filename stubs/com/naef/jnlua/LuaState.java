// Replacement of JNLua's LuaState: a small working Lua state that hands on to LuaJ. Only the members
// that the project and the Corona stand-in call are here.
package com.naef.jnlua;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
	public static final int REGISTRYINDEX = -10000;

	private final Globals globals = JsePlatform.standardGlobals();
	private final Map<Integer, LuaValue> registry = new HashMap<Integer, LuaValue>();
	private int nextRef = 1;
	/** The value stack of the Java function being called (or of the caller outside any call). */
	private ArrayList<LuaValue> stack = new ArrayList<LuaValue>();

	// Stack access

	private int absIndex(int index) {
		return index < 0 ? stack.size() + index + 1 : index;
	}

	private LuaValue get(int index) {
		// Unlike JNLua, where REGISTRYINDEX is a pseudo-index that stack calls such as pushValue
		// accept, this stub has no registry table on the stack, so any stack read of REGISTRYINDEX
		// throws.
		if (index == REGISTRYINDEX) {
			throw new IllegalArgumentException("registry is not a stack value");
		}
		int i = absIndex(index);
		return i >= 1 && i <= stack.size() ? stack.get(i - 1) : LuaValue.NIL;
	}

	private void push(LuaValue value) {
		stack.add(value);
	}

	private LuaValue popValue() {
		return stack.remove(stack.size() - 1);
	}

	public void setTop(int index) {
		int top = absIndex(index);
		while (stack.size() > top) {
			popValue();
		}
		while (stack.size() < top) {
			push(LuaValue.NIL);
		}
	}

	public void pop(int count) {
		setTop(-count - 1);
	}

	public void pushValue(int index) {
		push(get(index));
	}

	public void remove(int index) {
		stack.remove(absIndex(index) - 1);
	}

	// Push

	public void pushNil() {
		push(LuaValue.NIL);
	}

	public void pushBoolean(boolean b) {
		push(LuaValue.valueOf(b));
	}

	public void pushInteger(int n) {
		push(LuaValue.valueOf(n));
	}

	public void pushString(String s) {
		push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
	}

	public void pushJavaObject(Object object) {
		if (object == null) {
			pushNil();
		} else if (object instanceof Boolean) {
			pushBoolean((Boolean) object);
		} else if (object instanceof Number) {
			push(LuaValue.valueOf(((Number) object).doubleValue()));
		} else if (object instanceof String) {
			pushString((String) object);
		} else {
			push(LuaValue.userdataOf(object));
		}
	}

	public void pushJavaFunction(JavaFunction function) {
		push(wrap(function));
	}

	public void newTable() {
		push(LuaValue.tableOf());
	}

	// Query and conversion

	public boolean isString(int index) {
		return get(index).isstring();
	}

	public boolean isNumber(int index) {
		return get(index).isnumber();
	}

	public boolean toBoolean(int index) {
		return get(index).toboolean();
	}

	public String toString(int index) {
		LuaValue value = get(index);
		return value.isstring() ? value.tojstring() : null;
	}

	// Argument checks: a failed check raises a Lua error that a script can catch with pcall.

	private LuaError argError(int index, String expected) {
		return new LuaError("bad argument #" + index + " (" + expected + " expected, got " + get(index).typename() + ")");
	}

	public void checkType(int index, LuaType type) {
		if (get(index).type() != type.luajType) {
			throw argError(index, type.name().toLowerCase());
		}
	}

	public String checkString(int index) {
		if (!isString(index)) {
			throw argError(index, "string");
		}
		return get(index).tojstring();
	}

	public double checkNumber(int index) {
		if (!isNumber(index)) {
			throw argError(index, "number");
		}
		return get(index).todouble();
	}

	public int checkInteger(int index) {
		return (int) checkNumber(index);
	}

	public boolean checkBoolean(int index) {
		if (!get(index).isboolean()) {
			throw argError(index, "boolean");
		}
		return get(index).toboolean();
	}

	// Tables, globals and the registry

	public void rawGet(int index, int key) {
		if (index == REGISTRYINDEX) {
			LuaValue value = registry.get(key);
			push(value == null ? LuaValue.NIL : value);
		} else {
			push(get(index).rawget(key));
		}
	}

	public void setField(int index, String key) {
		LuaValue table = get(index);
		table.set(key, popValue());
	}

	/** Pops the top value and keeps it in the registry under a new positive key (-1 for nil). */
	public int ref(int index) {
		// The index argument is not used: unlike JNLua, which stores the popped value in the table
		// at index, this stub keeps it in a Java map. A ref can then be read only through rawGet
		// with REGISTRYINDEX and dropped only with unref, and Lua code never sees it.
		LuaValue value = popValue();
		if (value.isnil()) {
			return -1;
		}
		int key = nextRef++;
		registry.put(key, value);
		return key;
	}

	public void unref(int index, int key) {
		registry.remove(key);
	}

	/** Makes (or reuses) the global table name, sets each function in it, and leaves it on the stack. */
	public void register(String name, NamedJavaFunction[] functions) {
		LuaValue table = globals.get(name);
		if (!table.istable()) {
			table = LuaValue.tableOf();
			globals.set(name, table);
		}
		for (NamedJavaFunction function : functions) {
			table.set(function.getName(), wrap(function));
		}
		push(table);
	}

	// Loading and calling

	/** Compiles a chunk and pushes it as a function. */
	public void load(InputStream in, String chunkname) throws IOException {
		push(globals.load(in, chunkname, "bt", globals));
	}

	/** Pops the function and its nargs arguments, calls it and pushes nresults results (-1: all). */
	public void call(int nargs, int nresults) {
		LuaValue[] args = new LuaValue[nargs];
		for (int i = nargs - 1; i >= 0; i--) {
			args[i] = popValue();
		}
		LuaValue function = popValue();
		Varargs results = function.invoke(LuaValue.varargsOf(args));
		int count = nresults < 0 ? results.narg() : nresults;
		for (int i = 1; i <= count; i++) {
			push(results.arg(i));
		}
	}

	/** A Lua function that calls the Java function with a value stack of its own. */
	private LuaValue wrap(final JavaFunction function) {
		return new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				ArrayList<LuaValue> callerStack = stack;
				stack = new ArrayList<LuaValue>();
				try {
					for (int i = 1; i <= args.narg(); i++) {
						push(args.arg(i));
					}
					int count = function.invoke(LuaState.this);
					int first = stack.size() - count;
					return LuaValue.varargsOf(stack.subList(first, stack.size()).toArray(new LuaValue[count]));
				} finally {
					stack = callerStack;
				}
			}
		};
	}
}
