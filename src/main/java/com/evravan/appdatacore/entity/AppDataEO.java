package com.evravan.appdatacore.entity;

import com.evravan.appplatform.entity.AppEO;

import javax.persistence.MappedSuperclass;

//MappedSuperclass applies for Entity class which are not specified with @Entity . They are still mapped with superclass of the entity declaration
@MappedSuperclass
public class AppDataEO extends AppEO {

}
