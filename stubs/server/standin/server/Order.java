package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

/** An order of the stand-in backend: its fields as the app reads them, its worker and its state. */
final class Order {
    enum Status { OFFERED, ACCEPTED, COMPLETED, CANCELLED, REFUSED }

    final String id;
    final String workerId;
    Status status;
    final Map<String, Object> fields = new LinkedHashMap<>();

    Order(String id, String workerId, Status status) {
        this.id = id;
        this.workerId = workerId;
        this.status = status;
        fields.put("orderid", id);
    }

    Order set(String name, Object value) {
        fields.put(name, value);
        return this;
    }

    Object get(String name) {
        return fields.get(name);
    }

    Map<String, Object> json() {
        return new LinkedHashMap<>(fields);
    }
}
