/* Part of the stand-in server (see FammServer): its in-memory tables of records with ids. */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {
    private final Map<String, Map<Long, Map<String, Object>>> tables = new LinkedHashMap<>();
    private long nextId = 1;

    /** Stores a copy of the record under a new id, which it also puts in the record as "id". */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> record) {
        long id = nextId++;
        Map<String, Object> row = new LinkedHashMap<>(record);
        row.put("id", id);
        tables.computeIfAbsent(table, t -> new LinkedHashMap<>()).put(id, row);
        return row;
    }

    public synchronized Map<String, Object> get(String table, long id) {
        return tables.getOrDefault(table, Map.of()).get(id);
    }

    public synchronized List<Map<String, Object>> all(String table) {
        return new ArrayList<>(tables.getOrDefault(table, Map.of()).values());
    }

    public synchronized List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : tables.getOrDefault(table, Map.of()).values()) {
            if (test.test(row)) out.add(row);
        }
        return out;
    }

    public synchronized Map<String, Object> update(String table, long id, Map<String, Object> changes) {
        Map<String, Object> row = get(table, id);
        if (row != null) row.putAll(changes);
        return row;
    }

    public synchronized boolean delete(String table, long id) {
        return tables.getOrDefault(table, Map.of()).remove(id) != null;
    }
}
