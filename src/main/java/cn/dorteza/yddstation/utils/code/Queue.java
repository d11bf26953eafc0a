/*
 * Declares the operations of java.util.Queue on top of Collection, redeclaring add;
 * implementations supply all behavior.
 */
package cn.dorteza.yddstation.utils.code;

import java.util.Collection;

public interface Queue<E> extends Collection<E> {

    public boolean offer(E paramE);

    public E poll();

    public E remove();

    public E peek();

    public E element();

    @Override
    public boolean add(E paramE);
}
