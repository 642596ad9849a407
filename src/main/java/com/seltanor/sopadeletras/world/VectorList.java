package com.seltanor.sopadeletras.world;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the raw ArrayList warning in addNewList.
 */
@SuppressWarnings("unchecked")
public class VectorList<T>{
    private List<List<T>> lista = new ArrayList<List<T>>();
    //CONSTRUCTOR
    VectorList(){}
    
    /**
     * Appends an empty list and returns that same instance, so items the caller adds to it appear
     * under index getLength() - 1.
     */
    public List<T> addNewList(){
    lista.add(new ArrayList());
    return lista.get(lista.size() - 1);    
    }
    /**
     * Appends a copy of list, so later changes to the caller's list do not reach the stored one.
     */
    public void addNewList(List<T> list){
    lista.add(new ArrayList<T>(list));
    }
    public List<T> getList(int index){
        return lista.get(index);
    }
    public int getLength(){
        return lista.size();
    }
    public void removeAll(){
        lista.clear();
    }
    public int getLength(int index){
        return lista.get(index).size();
    }
    /**
     * The outer index must already exist; an index outside 0 to getLength() - 1 throws
     * IndexOutOfBoundsException.
     */
    public void addItem(int index, T obj){
        lista.get(index).add(obj);
    }
    public T getItem(int index, int indexListItem){
        return lista.get(index).get(indexListItem);
    }
}
