// Stand-in for ModMenu's ModMenuApi (ModMenu is not served here).
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
