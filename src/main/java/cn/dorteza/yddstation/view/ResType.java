package cn.dorteza.yddstation.view;

/**
 * Kind of resource an @ResInject field takes; no field in the app uses one yet.
 */
public enum ResType {
}
