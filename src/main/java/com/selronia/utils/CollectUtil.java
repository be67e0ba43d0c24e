package com.selronia.utils;

import cn.hutool.core.collection.CollUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

/**
 * The type CollectUtil.
 */
public class CollectUtil extends CollUtil {
    
    /**
     * Only static helpers are meant to be used, so instances are not created.
     */
    private CollectUtil() {
    
    }
    
    /**
     * To map map.
     *
     * @param <K>        the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param function   the function
     * @return the map
     */
    public static <K, V> Map<K, V> toMap(Iterable<V> collection, Function<V, K> function) {
        if (collection == null) {
            // A null input gives null, while an empty input gives an empty map.
            return null;
        }
        Map<K, V> map = new HashMap<>();
        for (V next : collection) {
            K apply = function.apply(next);
            // A later element with the same key replaces the earlier one, so the last one wins.
            map.put(apply, next);
        }
        return map;
    }
    
    /**
     * To map map.
     *
     * @param <K1>       the type parameter
     * @param <K2>       the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param f1         the key function
     * @param f2         the value function
     * @return the map
     */
    public static <K1, K2, V> Map<K1, K2> toMap(Iterable<V> collection, Function<V, K1> f1, Function<V, K2> f2) {
        if (collection == null) {
            return null;
        }
        Map<K1, K2> map = new HashMap<>();
        for (V next : collection) {
            K1 k1 = f1.apply(next);
            K2 k2 = f2.apply(next);
            // Duplicate keys keep the value from the last element that maps to them.
            map.put(k1, k2);
        }
        return map;
    }
    
    /**
     * To map map.
     *
     * @param <K>        the type parameter
     * @param <V>        the type parameter
     * @param array      the array
     * @param function   the function
     * @return the map
     */
    public static <K, V> Map<K, V> toMap(V[] array, Function<V, K> function) {
        if (array == null) {
            return null;
        }
        Map<K, V> map = new HashMap<>();
        for (V next : array) {
            K apply = function.apply(next);
            // Duplicate keys keep the last array element that maps to them.
            map.put(apply, next);
        }
        return map;
    }
    
    /**
     * To group by map.
     *
     * @param <K>        the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param function   the function
     * @return the map
     */
    public static <K, V> Map<K, List<V>> toGroup(Iterable<V> collection, Function<V, K> function) {
        if (collection == null) {
            return null;
        }
        Map<K, List<V>> map = new HashMap<>();
        for (V next : collection) {
            K apply = function.apply(next);
            // Each group is a list filled in input order. A new list is only kept when put stores
            // it for a new key.
            List<V> list = map.getOrDefault(apply, new ArrayList<>());
            list.add(next);
            map.put(apply, list);
        }
        return map;
    }
    
    /**
     * To group by map.
     *
     * @param <K>        the type parameter
     * @param <V>        the type parameter
     * @param array      the array
     * @param function   the function
     * @return the map
     */
    public static <K, V> Map<K, List<V>> toGroup(V[] array, Function<V, K> function) {
        if (array == null) {
            return null;
        }
        Map<K, List<V>> map = new HashMap<>();
        for (V next : array) {
            K apply = function.apply(next);
            List<V> list = map.getOrDefault(apply, new ArrayList<>());
            list.add(next);
            map.put(apply, list);
        }
        return map;
    }
    
    /**
     * Gets one.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param function   the function
     * @param value      the value
     * @return the one
     */
    public static <T, V> T getOne(Iterable<? extends T> collection, Function<T, V> function, V value) {
        for (T t : collection) {
            V apply = function.apply(t);
            // Returns the first match in iteration order. The function must not return null. A
            // null value never matches.
            if (apply.equals(value)) {
                return t;
            }
        }
        return null;
    }
    
    /**
     * Gets one.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param array      the array
     * @param function   the function
     * @param value      the value
     * @return the one
     */
    public static <T, V> T getOne(T[] array, Function<T, V> function, V value) {
        for (T t : array) {
            // Returns the first match in array order. The function result must not be null.
            V apply = function.apply(t);
            if (apply.equals(value)) {
                return t;
            }
        }
        return null;
    }
    
    /**
     * Gets arr.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param function   the function
     * @param values     the values
     * @return the arr
     */
    public static <T, V> List<T> getArr(List<T> collection, Function<T, V> function, V... values) {
        // With no values, the same list instance is returned, not a filtered copy.
        if (values.length == 0) {
            return collection;
        }
        List<T> result = new ArrayList<>(collection.size());
        for (T t : collection) {
            V apply = function.apply(t);
            for (V value : values) {
                // When the function yields a Collection, the element matches if that collection
                // contains any of the values. Otherwise the function's result must equal one of
                // them. The function must not return null.
                if (apply instanceof Collection) {
                    if (((Collection<?>) apply).contains(value)) {
                        result.add(t);
                        // Stop at the first matching value so an element is added at most once and
                        // input order is kept.
                        break;
                    }
                } else if (apply.equals(value)) {
                    result.add(t);
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Gets arr.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param function   the function
     * @param values     the values
     * @return the arr
     */
    public static <T, V> List<T> getArr(List<T> collection, Function<T, V> function, Iterable<V> values) {
        // A null values iterable returns the input list itself. An empty iterable matches nothing
        // and gives an empty list.
        if (null == values) {
            return collection;
        }
        List<T> result = new ArrayList<>(collection.size());
        for (T t : collection) {
            V apply = function.apply(t);
            for (V value : values) {
                if (apply instanceof Collection) {
                    if (((Collection<?>) apply).contains(value)) {
                        result.add(t);
                        break;
                    }
                } else if (apply.equals(value)) {
                    result.add(t);
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Gets arr.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param function   the function
     * @return the arr
     */
    public static <T, V> List<V> getArr(Iterable<? extends T> collection, Function<T, V> function) {
        // Results keep input order and may include duplicates and nulls.
        List<V> result = new ArrayList<>();
        for (T t : collection) {
            V apply = function.apply(t);
            result.add(apply);
        }
        return result;
    }
    
    /**
     * Gets set.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param function   the function
     * @return the set
     */
    public static <T, V> Set<V> getSet(Iterable<? extends T> collection, Function<T, V> function) {
        // Duplicate results collapse and iteration order is not kept.
        Set<V> result = new HashSet<>();
        for (T t : collection) {
            V apply = function.apply(t);
            result.add(apply);
        }
        return result;
    }
    
    /**
     * Gets set.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param array      the array
     * @param function   the function
     * @return the set
     */
    public static <T, V> Set<V> getSet(T[] array, Function<T, V> function) {
        Set<V> result = new HashSet<>();
        for (T t : array) {
            V apply = function.apply(t);
            result.add(apply);
        }
        return result;
    }
    
    /**
     * Gets set.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param function   the function
     * @param values     the values
     * @return the set
     */
    public static <T, V> Set<T> getSet(Iterable<? extends T> collection, Function<T, V> function, V... values) {
        // With no values the result is an empty set, not the whole input.
        if (values.length == 0) {
            return new HashSet<>();
        }
        Set<T> result = new HashSet<>();
        for (T t : collection) {
            V apply = function.apply(t);
            for (V value : values) {
                if (apply instanceof Collection) {
                    if (((Collection<?>) apply).contains(value)) {
                        result.add(t);
                        break;
                    }
                } else if (apply.equals(value)) {
                    result.add(t);
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Gets set.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param array      the array
     * @param function   the function
     * @param values     the values
     * @return the set
     */
    public static <T, V> Set<T> getSet(T[] array, Function<T, V> function, V... values) {
        if (values.length == 0) {
            // With no values this array form returns every non-null element of the array.
            return setOf(array);
        }
        Set<T> result = new HashSet<>();
        for (T t : array) {
            V apply = function.apply(t);
            for (V value : values) {
                if (apply instanceof Collection) {
                    if (((Collection<?>) apply).contains(value)) {
                        result.add(t);
                        break;
                    }
                } else if (apply.equals(value)) {
                    result.add(t);
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Gets set.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param function   the function
     * @param values     the values
     * @return the set
     */
    public static <T, V> Set<T> getSet(Iterable<? extends T> collection, Function<T, V> function, Iterable<V> values) {
        // A null values iterable gives an empty set.
        if (null == values) {
            return new HashSet<>();
        }
        Set<T> result = new HashSet<>();
        for (T t : collection) {
            V apply = function.apply(t);
            for (V value : values) {
                if (apply instanceof Collection) {
                    if (((Collection<?>) apply).contains(value)) {
                        result.add(t);
                        break;
                    }
                } else if (apply.equals(value)) {
                    result.add(t);
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Gets set.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param array      the array
     * @param function   the function
     * @param values     the values
     * @return the set
     */
    public static <T, V> Set<T> getSet(T[] array, Function<T, V> function, Iterable<V> values) {
        // A null values iterable gives every non-null element of the array.
        if (null == values) {
            return setOf(array);
        }
        Set<T> result = new HashSet<>();
        for (T t : array) {
            V apply = function.apply(t);
            for (V value : values) {
                if (apply instanceof Collection) {
                    if (!((Collection<?>) apply).contains(value)) {
                        continue;
                    }
                    result.add(t);
                } else {
                    if (!apply.equals(value)) {
                        continue;
                    }
                    result.add(t);
                }
                // Reached only after a match, so each element is added once and the rest of the
                // values are skipped.
                break;
            }
        }
        return result;
    }
    
    /**
     * Remove.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param function   the function
     * @param values     the values
     */
    public static <T, V> void remove(Iterable<? extends T> collection, Function<T, V> function, V... values) {
        // Makes one full pass per value and removes every element that matches it. The iterable's
        // iterator must support remove.
        for (V value : values) {
            Iterator<? extends T> iterator = collection.iterator();
            while (iterator.hasNext()) {
                T next = iterator.next();
                V apply = function.apply(next);
                if (apply.equals(value)) {
                    iterator.remove();
                }
            }
        }
    }
    
    /**
     * Remove.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param function   the function
     * @param values     the values
     */
    public static <T, V> void remove(Collection<? extends T> collection, Function<T, V> function, Iterable<V> values) {
        // Makes one full pass per value. The collection's iterator must support remove.
        for (V value : values) {
            Iterator<? extends T> iterator = collection.iterator();
            while (iterator.hasNext()) {
                T next = iterator.next();
                V apply = function.apply(next);
                if (apply.equals(value)) {
                    iterator.remove();
                }
            }
        }
    }
    
    /**
     * Gets values.
     *
     * @param <K>  the type parameter
     * @param <V>  the type parameter
     * @param map  the map
     * @param keys the keys
     * @return the values
     */
    public static <K, V> Collection<V> getValues(Map<K, V> map, Iterable<? extends K> keys) {
        // Values come out in key order, and duplicate keys add the value again.
        List<V> vs = new ArrayList<>();
        for (K key : keys) {
            V v = map.get(key);
            // Missing keys and keys mapped to null are both skipped, so the result can be shorter
            // than keys.
            if (v == null) {
                continue;
            }
            vs.add(v);
        }
        return vs;
    }
    
    /**
     * Set of set.
     *
     * @param <S> the type parameter
     * @param es  the es
     * @return the set
     */
    public static <S> Set<S> setOf(S... es) {
        HashSet<S> result = new HashSet<>();
        for (S e : es) {
            // Null elements are dropped.
            if (null != e) {
                result.add(e);
            }
        }
        return result;
    }
    
    /**
     * Set of set.
     *
     * @param <S>    the type parameter
     * @param result the result
     * @param es     the es
     * @return the set
     */
    public static <S> Set<S> setOf(Set<S> result, S... es) {
        // Adds into the caller's set and returns that same set. Null elements are dropped.
        for (S e : es) {
            if (null != e) {
                result.add(e);
            }
        }
        return result;
    }
    
    /**
     * List of list.
     *
     * @param <S> the type parameter
     * @param es  the es
     * @return the list
     */
    public static <S> List<S> listOf(S... es) {
        List<S> result = new ArrayList<>();
        for (S e : es) {
            if (null != e) {
                result.add(e);
            }
        }
        return result;
    }
    
    /**
     * List of list.
     *
     * @param <S>    the type parameter
     * @param result the result
     * @param es     the es
     * @return the list
     */
    public static <S> List<S> listOf(List<S> result, S... es) {
        // Appends to the caller's list and returns it. Null elements are dropped.
        for (S e : es) {
            if (null != e) {
                result.add(e);
            }
        }
        return result;
    }
    
    /**
     * Max t.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param function   the function
     * @return the t
     */
    public static <T, V extends Comparable<? super V>> T max(Collection<? extends T> collection, Function<T, V> function) {
        if (function == null) {
            return (T) Collections.max((Collection) collection);
        } else {
            Iterator<? extends T> i = collection.iterator();
            // The collection must not be empty, otherwise next() throws NoSuchElementException.
            // The first element is the starting candidate.
            T r = i.next();
            V candidate = function.apply(r);
            while (i.hasNext()) {
                T next = i.next();
                V comp = function.apply(next);
                // A strict comparison keeps the earliest element when several share the largest
                // key.
                if (comp.compareTo(candidate) > 0) {
                    candidate = comp;
                    r = next;
                }
            }
            return r;
        }
    }
    
    /**
     * Min t.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param function   the function
     * @return the t
     */
    public static <T, V extends Comparable<? super V>> T min(Collection<? extends T> collection, Function<T, V> function) {
        if (function == null) {
            return (T) Collections.min((Collection) collection);
        } else {
            Iterator<? extends T> i = collection.iterator();
            T r = i.next();
            V candidate = function.apply(r);
            while (i.hasNext()) {
                T next = i.next();
                V comp = function.apply(next);
                // A strict comparison keeps the earliest element when several share the smallest
                // key.
                if (comp.compareTo(candidate) < 0) {
                    candidate = comp;
                    r = next;
                }
            }
            return r;
        }
    }
    
    /**
     * Fill c.
     *
     * @param <C>        the type parameter
     * @param <E>        the type parameter
     * @param collection the collection
     * @param obj        the obj
     * @return the c
     */
    public static <C extends Collection<E>, E> C fill(C collection, E obj) {
        return fill(collection, obj, null);
    }
    
    /**
     * Fill c.
     *
     * @param <C>        the type parameter
     * @param <E>        the type parameter
     * @param collection the collection
     * @param obj        the obj
     * @param size       the size
     * @return the c
     */
    public static <C extends Collection<E>, E> C fill(C collection, E obj, Integer size) {
        // A null size keeps the current element count. For example, [a, b, c] filled with x
        // becomes [x, x, x], and with size 5 it becomes five x's. The same object is added each
        // time, not copies.
        int collectionSize = null == size ? collection.size() : size;
        // Clear first so the result holds only obj, not the old elements plus obj.
        collection.clear();
        for (int i = 0; i < collectionSize; i++) {
            collection.add(obj);
        }
        return collection;
    }
    
    /**
     * Distinct.
     *
     * @param <T>        the type parameter
     * @param <V>        the type parameter
     * @param collection the collection
     * @param function   the function
     * @return the list
     */
    public static <T, V> List<T> distinct(Iterable<? extends T> collection, Function<T, V> function) {
        List<T> result = new ArrayList<>();
        Set<V> hash = new HashSet<>();
        for (T t : collection) {
            V apply = function.apply(t);
            // Keeps only the first element for each key, in input order.
            if (!hash.contains(apply)) {
                hash.add(apply);
                result.add(t);
            }
        }
        return result;
    }
    
    /**
     * Contains boolean.
     *
     * @param <C>   the type parameter
     * @param array the array
     * @param c     the c
     * @return the boolean
     */
    public static <C> boolean contains(C[] array, C c) {
        for (C c1 : array) {
            // Array elements must not be null. A null c gives false unless an element's equals
            // accepts it.
            if (c1.equals(c)) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Holds one rotation counter per key. Entries are added on first use and never removed here.
     */
    private static final Map<Object, AtomicLong> counterGroup = new HashMap<>();
    
    private static synchronized AtomicLong getCounter(Object key) {
        AtomicLong atomicLong = counterGroup.get(key);
        if (null == atomicLong) {
            // Start at -1 so the first incrementAndGet returns 0 and rotation begins at the first
            // element.
            atomicLong = new AtomicLong(-1);
            counterGroup.put(key, atomicLong);
        }
        return atomicLong;
    }
    
    /**
     * Next t.
     *
     * @param <T>     the type parameter
     * @param collection   the collection
     * @param counter the counter
     * @return the t
     */
    public static <T> T next(Collection<T> collection, AtomicLong counter) {
        // A null or empty collection returns null without advancing the counter.
        if (null == collection || collection.isEmpty()) {
            return null;
        }
        // The counter starts at -1, so the first call picks index 0. For size 3 the counter runs
        // 0, 1, 2, 3, which gives indices 0, 1, 2, 0. The remainder is always smaller than the
        // size, so the int cast fits. If the counter wraps past the long range it turns negative,
        // and Math.abs keeps the index inside [0, size).
        int findIndex = Math.abs((int) (counter.incrementAndGet() % collection.size()));
        if (collection instanceof List) {
            return ((List<T>) collection).get(findIndex);
        } else {
            int index = 0;
            for (T t : collection) {
                // For a collection that is not a List, the position counts in iteration order.
                // Rotation is only repeatable if that order stays the same between calls.
                if (index++ == findIndex) {
                    return t;
                }
            }
            return null;
        }
    }
    
    /**
     * Next t.
     *
     * @param <T>        the type parameter
     * @param key        the key
     * @param collection the collection
     * @return the t
     */
    public static <T> T next(Object key, Collection<T> collection) {
        // Each distinct key keeps its own position, so callers that pass the same key advance one
        // shared rotation.
        return next(collection, getCounter(key));
    }
    
    /**
     * Next t.
     *
     * @param <T>        the type parameter
     * @param collection the collection
     * @return the t
     */
    // 当子元素发生变化时随之变化
    public static <T> T next(Collection<T> collection) {
        // The key is the collection's hashCode, so two different lists with equal elements in the
        // same order share one rotation. Adding, removing or changing an element switches to a
        // different counter, which starts again at index 0.
        return next(collection.hashCode(), collection);
    }
    
    /**
     * Random t.
     *
     * @param <T>        the type parameter
     * @param collection the collection
     * @return the t
     */
    public static <T> T random(Collection<T> collection) {
        if (null == collection || collection.isEmpty()) {
            return null;
        }
        // [0, size)
        int findIndex = RandomUtil.randomInt(collection.size());
        if (collection instanceof List) {
            return ((List<T>) collection).get(findIndex);
        } else {
            int index = 0;
            for (T t : collection) {
                if (index++ == findIndex) {
                    return t;
                }
            }
            return null;
        }
    }
}
