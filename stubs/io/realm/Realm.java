/*
 * Stand-in for Realm Java's io.realm.Realm (its core is a native library that does not load on the JVM): an
 * in-memory object store, one per configuration path, with the members the SDK calls. Like Realm, a write
 * transaction is confined to the thread that began it and blocks other writers until it commits or is cancelled;
 * that thread reads its own uncommitted rows, other threads read the last committed rows. Rows are copies of the
 * objects handed in (insertOrUpdate) and are matched by their @PrimaryKey field where the class has one.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    private static final Map<String, Store> stores = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> fieldsByClass = new ConcurrentHashMap<>();

    private final Store store;
    private boolean inTransaction;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * This does nothing, whereas Realm's init loads its native library and must come before a
     * RealmConfiguration is built; nothing here checks that order.
     */
    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call returns a new instance over the store shared by path, whereas Realm caches one
        // reference-counted instance per thread and configuration.
        return new Realm(stores.computeIfAbsent(configuration.path, p -> new Store()));
    }

    public void beginTransaction() {
        // Because the lock is reentrant, a second call on the same thread passes and restarts the
        // working copy, whereas Realm throws IllegalStateException.
        store.lock.lock();
        store.working = store.copyTables(store.committed);
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        store.committed = store.working;
        endTransaction();
    }

    public void cancelTransaction() {
        checkInTransaction();
        endTransaction();
    }

    /** Like Realm, closing the instance that holds an open transaction cancels it. */
    @Override
    public void close() {
        if (inTransaction) cancelTransaction();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        store.tablesForWrite().get(clazz).clear();
    }

    public void insertOrUpdate(RealmObject object) {
        Map<Class<?>, List<RealmObject>> tables = store.tablesForWrite();
        RealmObject row = copy(object, store);
        List<RealmObject> table = tables.get(row.getClass());
        Field key = primaryKey(row.getClass());
        if (key != null) {
            Object id = get(row, key.getName());
            for (int i = 0; i < table.size(); i++) {
                if (Objects.equals(get(table.get(i), key.getName()), id)) {
                    table.set(i, row);
                    return;
                }
            }
        }
        table.add(row);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) insertOrUpdate(object);
    }

    /** A detached deep copy, usable after this Realm is closed. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        // This copies unmanaged objects too, whereas Realm throws IllegalArgumentException for an
        // object it does not manage.
        return copy(object, null);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        for (E object : objects) result.add(copy(object, null));
        return result;
    }

    private void checkInTransaction() {
        if (!inTransaction) throw new IllegalStateException("No transaction in progress");
    }

    private void endTransaction() {
        store.working = null;
        inTransaction = false;
        store.lock.unlock();
    }

    /** The rows of one store: the committed tables, and the working copy of the thread that writes. */
    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        volatile Map<Class<?>, List<RealmObject>> committed = new Tables();
        Map<Class<?>, List<RealmObject>> working;

        Map<Class<?>, List<RealmObject>> tables() {
            return lock.isHeldByCurrentThread() ? working : committed;
        }

        Map<Class<?>, List<RealmObject>> tablesForWrite() {
            if (!lock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction");
            }
            return working;
        }

        Map<Class<?>, List<RealmObject>> copyTables(Map<Class<?>, List<RealmObject>> from) {
            Tables to = new Tables();
            for (Map.Entry<Class<?>, List<RealmObject>> e : from.entrySet()) {
                List<RealmObject> rows = to.get(e.getKey());
                for (RealmObject row : e.getValue()) rows.add(copy(row, this));
            }
            return to;
        }
    }

    /** Tables by class, made on first use. */
    private static final class Tables extends HashMap<Class<?>, List<RealmObject>> {
        @Override
        public List<RealmObject> get(Object clazz) {
            return computeIfAbsent((Class<?>) clazz, c -> new ArrayList<>());
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E copy(E object, Store owner) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field f : fields(object.getClass())) f.set(copy, copyValue(f.get(object)));
            copy.realm$store = owner;
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass(), e);
        }
    }

    private static Object copyValue(Object value) {
        if (value instanceof RealmObject) return copy((RealmObject) value, null);
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) list.add(copyValue(item));
            return list;
        }
        return value;
    }

    static Object get(Object row, String fieldName) {
        for (Field f : fields(row.getClass())) {
            if (f.getName().equals(fieldName)) {
                try {
                    return f.get(row);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name '" + fieldName + "' in " + row.getClass().getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    private static List<Field> fields(Class<?> clazz) {
        return fieldsByClass.computeIfAbsent(clazz, c -> {
            List<Field> result = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
                    f.setAccessible(true);
                    result.add(f);
                }
            }
            return result;
        });
    }
}
