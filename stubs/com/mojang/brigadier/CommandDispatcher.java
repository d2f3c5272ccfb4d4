// Replacement for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.*;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = walk(input.split(" ", -1), 0, source, arguments);
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /**
     * Brigadier takes parse results and returns a future of Suggestions. This stub takes the raw
     * input and source, matches literal children by the prefix of the last word, and returns
     * sorted names at once.
     */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        String[] words = input.split(" ", -1);
        List<String> suggestions = new ArrayList<>();
        for (ArgumentBuilder<S> next : walk(words, 1, source, arguments).children) {
            if (!next.requirement.test(source)) {
                continue;
            }
            if (next.type == null && next.name.startsWith(words[words.length - 1])) {
                suggestions.add(next.name);
            } else if (next.suggestions != null) {
                suggestions.addAll(next.suggestions.getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder()).join());
            }
        }
        suggestions.sort(null);
        return suggestions;
    }

    private ArgumentBuilder<S> walk(String[] words, int leave, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        for (int i = 0; i < words.length - leave; i++) {
            String word = words[i];
            node = node.children.stream().filter(next -> next.requirement.test(source) && (next.type != null || next.name.equals(word)))
                    .findFirst().orElseThrow(() -> new CommandSyntaxException("Unknown or incomplete command at '" + word + "'"));
            if (node.type != null) {
                arguments.put(node.name, node.type.parse(word));
            }
        }
        return node;
    }
}
