package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.io.File;

/**
 * Funções utilitárias expostas ao Corona
 * 
 * 
 */
public class TPNFunctions implements TPNLuaModule {

	/**
	 * Apaga um diretorio manualmente
	 * 
	 * @param dir
	 *            Diretorio
	 * @return Verdadeiro se o diretorio foi apagado, falso caso contrário
	 */
	public static boolean deleteDir(final File dir) {
		// The result covers only the top directory. A child that fails to delete leaves it
		// non-empty, so its delete then fails too.
		boolean deleted = false;

		if (dir != null) {
			if (dir.isDirectory()) {
				final String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					// Children are removed first because File.delete fails on a non-empty
					// directory.
					TPNFunctions.deleteDir(new File(dir, children[i]));
				}
			}

			// Delete dir file
			deleted = dir.delete();
		}

		return deleted;
	}

	@Override
	public String getModuleName() {
		return "TPNFunctions";
	}

	@Override
	public void registerModule(final String libName, final LuaState lua) {
		// convert our Function-lib into a set of NamedJavaFunction
		final NamedJavaFunction[] luaFunctions = {
				new ClearCachedDataFunction(),
		};
		lua.register(libName, luaFunctions);
		lua.pop(1);
	}

	/**
	 * Apaga os dados em cache do app
	 */
	private class ClearCachedDataFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "clearCachedData";
		}

		@Override
		public int invoke(final LuaState lua) {

			// Deletes the cache directory itself, not just its contents.
			final boolean resp = deleteDir(CoronaEnvironment.getApplicationContext().getCacheDir());

			lua.pushBoolean(resp);

			// One boolean result goes back to Lua.
			return 1;
		}

	}
}
