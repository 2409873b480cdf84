// Stand-in for Minecraft's client main (Minecraft is not served here): loads the mods through the
// stand-in Fabric Loader, then reads one command a line from standard input until it ends.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class Main {
    private static final String USAGE =
            "Commands: chat <text> | config <mod id> | click <x> <y> | type <text> | key <GLFW key code> | render <x> <y>";

    /**
     * Unlike Minecraft's client main, which opens a game window and runs its loop, this stub
     * drives screens from standard input lines and returns when input ends.
     */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        Path gameDir = Path.of("");
        // Only --gameDir is read here, while Minecraft's main takes many more options.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        FabricLoader.getInstance().load(gameDir);

        Minecraft minecraft = Minecraft.getInstance();
        ChatComponent chat = new ChatComponent();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            Screen screen = minecraft.gui.screen;
            if (screen == null && Arrays.asList("click", "type", "key", "render").contains(words[0])) {
                System.out.println("No screen is open");
                continue;
            }
            try {
                switch (words[0]) {
                    case "chat" -> chat.addMessage(Component.literal(rest), null, null, null);
                    case "config" -> {
                        ModMenuApi api = (ModMenuApi) FabricLoader.getInstance().getModMenuEntrypoint(rest);
                        if (api == null) System.out.println("No config screen for " + rest);
                        else minecraft.gui.setScreen(api.getModConfigScreenFactory().create(screen));
                    }
                    case "click" -> {
                        int[] at = point(rest);
                        screen.mouseClicked(at[0], at[1]);
                    }
                    case "type" -> {
                        for (char c : rest.toCharArray()) screen.charTyped(c);
                    }
                    case "key" -> screen.keyPressed(new KeyEvent(Integer.parseInt(rest)));
                    case "render" -> {
                        int[] at = point(rest);
                        screen.extractRenderState(new GuiGraphicsExtractor(System.out), at[0], at[1], 0f);
                    }
                    default -> System.out.println(USAGE);
                }
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                System.out.println(USAGE);
            }
        }
    }

    private static int[] point(String text) {
        return Arrays.stream(text.split(" ")).mapToInt(Integer::parseInt).limit(2).toArray();
    }
}
